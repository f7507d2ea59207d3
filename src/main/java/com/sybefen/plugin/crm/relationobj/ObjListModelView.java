/*
 * Card that lists a set of related records under a header. bindData rebuilds the inner rows by
 * asking the supplied controller for one model view per item. It keeps those rows in modelViews
 * for lookup through getModelView and reports each row and each click to an optional
 * OnUpdateInnerDataListener. The header shows a description, an optional count and a bottom
 * divider. The right side holds icons added through addRightIcon, whose resource ids and listeners
 * are also recorded in rightIconIds and clickListeners until clearRightIcons empties all three
 * together.
 */
package com.sybefen.plugin.crm.relationobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjListModelView extends CrmModelView {
    private IModelViewController controller;
    private List<CrmModelView> modelViews = new ArrayList<>();

    protected TextView desText;
    protected TextView countText;
    protected TextView title;
    public RelationObjLeftBar tagText;
    protected ViewGroup container;
    private View divView;

    protected ViewGroup headTitle;
    protected ViewGroup rightContainer;
    public View totalCountLayout;
    public View bottomDivider;

    /**
     * Each row's click handler reads this at click time, but onUpdateInnerData uses it only during
     * bindData. Set it before binding to receive the update callbacks.
     */
    private OnUpdateInnerDataListener innerDataListener;

    /**
     * Keyed by icon resource id. Adding the same id twice keeps both entries in rightIconIds but
     * only the later listener here.
     */
    public Map<Integer, View.OnClickListener> clickListeners = new HashMap<>();
    public ArrayList<Integer> rightIconIds = new ArrayList<>();

    public ObjListModelView(Context context, IModelViewController controller) {
        super(context);
        this.controller = controller;
    }

    public void setInnerDataListener(OnUpdateInnerDataListener listener) {
        this.innerDataListener = listener;
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_obj_list, null);
        headTitle = (ViewGroup) view.findViewById(R.id.head_title);
        title = (TextView) view.findViewById(R.id.title);
        tagText = (RelationObjLeftBar) view.findViewById(R.id.tag_text);
        divView = view.findViewById(R.id.div_view);
        container = (ViewGroup) view.findViewById(R.id.container);
        rightContainer = (ViewGroup) view.findViewById(R.id.right_container);
        countText = (TextView) view.findViewById(R.id.count_text);
        totalCountLayout = view.findViewById(R.id.total_count_layout);
        desText = (TextView) view.findViewById(R.id.des_text);
        bottomDivider = view.findViewById(R.id.bottom_divider);
        return view;
    }

    /**
     * The index counts the rows actually created, which can differ from the params index when the
     * controller returned null for some items. Out-of-range positions return null.
     */
    public CrmModelView getModelView(int position) {
        if (modelViews.size() > position && position >= 0) {
            return modelViews.get(position);
        }
        return null;
    }

    public void bindData(List params, String desc, int count) {
        desText.setText(desc);
        // A count of -1 hides the number and its divider with INVISIBLE, so the header keeps its
        // width. Any other value, 0 included, is shown as text.
        if (count == -1) {
            countText.setVisibility(View.INVISIBLE);
            divView.setVisibility(View.INVISIBLE);
        } else {
            countText.setVisibility(View.VISIBLE);
            divView.setVisibility(View.VISIBLE);
            countText.setText(count + "");
        }
        // With rows present, the header gets 14dp top and 6dp bottom padding and the icon area
        // gets 8dp top and 9dp right padding. With no rows, the header is padded 14dp on both
        // sides and the icon padding stays as it was. params must not be null because its size is
        // read.
        if (params.size() > 0) {
            headTitle.setPadding(0, FSScreen.dip2px(getContext(), 14),
                    0, FSScreen.dip2px(getContext(), 6));
            rightContainer.setPadding(0, FSScreen.dip2px(getContext(), 8),
                    FSScreen.dip2px(getContext(), 9), 0);
        } else {
            headTitle.setPadding(0, FSScreen.dip2px(getContext(), 14),
                    0, FSScreen.dip2px(getContext(), 14));
        }
        // Old rows are dropped from both the layout and modelViews before rebuilding, which keeps
        // the two in step.
        container.removeAllViews();
        modelViews.clear();
        for (int i = 0; i < params.size(); i++) {
            final CrmModelView modelView = controller.createModelView(mContext,
                    params.get(i));
            // Items the controller cannot render are skipped. For example, with three params where
            // the second yields null, modelViews holds two rows and getModelView(1) returns the
            // third item's row. That row's callbacks still receive position 2 and listSize 3.
            if (modelView != null) {
                final Object data = params.get(i);
                final int position = i;
                modelView.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (innerDataListener != null)
                            innerDataListener.onInnerDataClick(ObjListModelView.this, modelView, data, position);
                    }
                });
                modelViews.add(modelView);
                container.addView(modelView.getView());
                if (innerDataListener != null)
                    innerDataListener.onUpdateInnerData(this, modelView, params.get(i), i, params.size());
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String data) {
        title.setText(data);
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }

    public void addRightIcon(int resId, View.OnClickListener onClickListener) {
        ImageView imageView = createRightIcon(resId);
        imageView.setOnClickListener(onClickListener);
        rightIconIds.add(resId);
        clickListeners.put(resId, onClickListener);
        // Before appending, the current rightmost icon gets a 12dp right margin, so icons sit 12dp
        // apart and the newest one sits flush at the end. The cast needs every child to have
        // LinearLayout params, which createRightIcon gives them.
        if (rightContainer.getChildCount()> 0) {
            View lastView = rightContainer.getChildAt(rightContainer.getChildCount() - 1);
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) lastView.getLayoutParams());
            layoutParams.rightMargin = FSScreen.dip2px(mContext, 12);
            lastView.setLayoutParams(layoutParams);
        }
        rightContainer.addView(imageView);
    }

    /**
     * Icons are wrap-content with 6dp padding on each side, so the clickable view is 12dp wider
     * and taller than its drawable.
     */
    private ImageView createRightIcon(int resId) {
        ImageView imageView = new ImageView(mContext);
        int padding = FSScreen.dip2px(getContext(), 6);
        imageView.setPadding(padding, padding, padding, padding);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(resId);
        return imageView;
    }

    public void clearRightIcons() {
        rightContainer.removeAllViews();
        rightIconIds.clear();
        clickListeners.clear();
    }

    public void setBottomDividerVisible(boolean isShow) {
        if (isShow) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    public interface OnUpdateInnerDataListener {
        void onUpdateInnerData(ObjListModelView listModelView, CrmModelView innerModel, Object data, int position, int listSize);
        void onInnerDataClick(ObjListModelView listModelView, CrmModelView innerModel, Object data, int position);
    }
}
