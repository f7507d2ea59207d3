/*
 * Shows a contact row: a title and subtitle joined by a split view, a content line, a right icon,
 * and a child container that can hold CrmModelViews passed in by the caller. onCreateView inflates
 * item_crm_model_three, binds the views and empties the child container, so it starts with no
 * children from the layout. setTitle and setSubtitle both read the stored title and subtitle to
 * decide whether the split shows, which makes their order matter: only setSubtitle can turn the
 * split on.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;

import java.util.List;

public class ObjModelTextSpecialForContactImg extends CrmModelView {

    private RelativeLayout rightContainer;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private View splitView;
    private ImageView rightIcon;
    private View dividerView;

    private LinearLayout titleContentModel;
    private LinearLayout linearRoot;

    private String title;
    private String subtitle;
    private String content;
    private int iconRes;

    public ObjModelTextSpecialForContactImg(Context context) {
        super(context);
    }

    protected View createItemView() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_three, null);
    }

    public View onCreateView(Context context) {
        View view = createItemView();
        bindViews(view);
        return view;
    }

    private void bindViews(View mItemView) {
        rightContainer = (RelativeLayout) mItemView.findViewById(R.id.right_container);
        titleView = (TextView) mItemView.findViewById(R.id.title);
        subtitleView = (TextView) mItemView.findViewById(R.id.subtitle);
        splitView = mItemView.findViewById(R.id.split);
        contentView = (TextView) mItemView.findViewById(R.id.content);
        rightIcon = (ImageView) mItemView.findViewById(R.id.right_icon);
        dividerView = mItemView.findViewById(R.id.divider);
        titleContentModel = (LinearLayout) mItemView.findViewById(R.id.title_content_model);
        this.linearRoot = (LinearLayout) mItemView.findViewById(R.id.linear_root);
        // Removes any children the layout defines, so the container starts empty until
        // setChildViews fills it.
        titleContentModel.removeAllViews();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * An empty title hides title, split and subtitle together; a non-empty one shows title and
     * subtitle but never the split. setTitle("A") then setSubtitle("B") shows all three, while the
     * reverse order leaves the split GONE.
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(this.title);
        if (TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The split shows only when both stored strings are non-empty; the subtitle's own visibility
     * is not touched, so an empty subtitle stays visible but blank if setTitle showed it.
     */
    public void setSubtitle(String subTitle) {
        this.subtitle = subTitle;
        subtitleView.setText(this.subtitle);
        if (TextUtils.isEmpty(this.subtitle) || TextUtils.isEmpty(this.title)) {
            splitView.setVisibility(View.GONE);
        } else {
            splitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set as given: no placeholder for empty text and no visibility change.
     */
    public void setContent(String content) {
        this.content = content;
        contentView.setText(this.content);
    }

    /**
     * A value of 0 removes the image, as reset does.
     */
    public void setIcon(int res) {
        this.iconRes = res;
        rightIcon.setImageResource(this.iconRes);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    /**
     * The call area, as the contact rows use it: the phone icon, hidden in select modes, whose taps
     * are calls; it sits in a RelativeLayout (compact rows give it RelativeLayout params).
     */
    public View getContentLayout() {
        return rightIcon;
    }

    @Override
    public void setHint(String hint) {

    }

    /**
     * Visibility and the root height set by setChildViews are left as they are.
     */
    @Override
    public void reset() {
        titleView.setText(null);
        subtitleView.setText(null);
        contentView.setText(null);
        titleContentModel.removeAllViews();
        rightIcon.setImageResource(0);
    }

    @Override
    public void setIsShowDivider(boolean showDivider) {
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getDividerView() {
        return dividerView;
    }

    /**
     * Sets the root height to 92 dp (through dip2px) by changing its existing LayoutParams object,
     * so the height stays after reset; an empty list still applies the height and shows an empty
     * container.
     */
    public void setChildViews(List<CrmModelView> models){
        linearRoot.getLayoutParams().height = FSScreen.dip2px(getContext(), 92);
        titleContentModel.setVisibility(View.VISIBLE);
        titleContentModel.removeAllViews();
        for(int i=0;i<models.size();i++) {
            CrmModelView model = models.get(i);
            titleContentModel.addView(model.getView());
        }
    }

    /**
     * Unlike the other rows, this only builds and returns the model; it is not added to
     * titleContentModel, so the caller must place its view.
     */
    public TextModel addTextModel(Context context, String title, String content) {
        return createTextModel(context, title, content);
    }

    /**
     * Same sizing as the other rows (pixels from getDimension go through px2dip before being
     * applied as DIP), but the texts go straight to the model, so empty values get no placeholder
     * here.
     */
    private TextModel1 createTextModel(Context context, String title, String content) {
        TextModel1 model = new TextModel1(context);
        model.getView().setPadding(0, FSScreen.dip2px(mContext, 1), 0, FSScreen.dip2px(mContext, 1));
        TextView titleView = model.getTitleView();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
        titleView.setTextColor(context.getResources().getColor(R.color.model_title_two_color));
        titleView.getPaint().setFakeBoldText(true);

        TextView contentView = model.getContentView();
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
        contentView.setTextColor(context.getResources().getColor(R.color.model_title_two_color));

        model.setTitle(title);
        model.setContentText(content);
        return model;
    }
}
