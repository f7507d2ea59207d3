/*
 * Card for one related record. Its layout has a bold title, a coloured left bar, an optional
 * subtitle with a separator, a second title, a lock icon, a right image and a container for field
 * rows. bindItems fills that container once from ObjItemData through an
 * ObjItemModelViewController. After that it only passes new data to the same row views, so the
 * first non-empty binding fixes which rows exist. Boolean fields remember the last requested
 * visibility of the subtitle, right image and second title.
 */
package com.sybefen.plugin.crm.relationobj;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.commonitems.ObjItemModelViewController;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

import java.util.List;

public class ObjModelView extends CrmModelView {
    private List<CrmModelView> modelViews;

    ObjItemModelViewController controller = new ObjItemModelViewController();

    private ImageView rightImg;
    private View split;
    private TextView subtitle;
    private ImageView lockImg;

    protected TextView title;
    protected RelationObjLeftBar tagView;
    protected ViewGroup container;
    protected TextView secondTitle;

    private boolean subtitleVisible;
    private boolean rightImgVisible;
    private boolean secondTitleVisible;

    public ObjModelView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_obj, null);
        split = v.findViewById(R.id.split);
        subtitle = (TextView) v.findViewById(R.id.subtitle);
        rightImg = (ImageView) v.findViewById(R.id.right_img);
        lockImg = (ImageView) v.findViewById(R.id.lock_img);
        title = (TextView) v.findViewById(R.id.title);
        secondTitle = (TextView) v.findViewById(R.id.second_title);
        title.getPaint().setFakeBoldText(true);
        tagView = (RelationObjLeftBar) v.findViewById(R.id.tag_text);
        container = (ViewGroup) v.findViewById(R.id.container);
        // Applies the stored rightImgVisible flag to the freshly inflated image. When the flag is
        // false, its default, the image is hidden.
        if (rightImgVisible)
            rightImg.setVisibility(View.VISIBLE);
        else
            rightImg.setVisibility(View.GONE);
        return v;
    }

    public void bindItems(List<ObjItemData> data) {
        // Rows are created only when none exist yet. If the controller returns an empty list, the
        // next call creates rows again instead of updating.
        if (modelViews == null || modelViews.isEmpty()) {
            modelViews = controller.createModelViews(mContext, data);
            for (CrmModelView view : modelViews) {
                // Text rows get an 8dp right margin on their title view.
                if (view instanceof TextModel1) {
                    ((LinearLayout.LayoutParams) ((TextModel1) view).getTitleView().getLayoutParams())
                            .setMargins(0, 0, FSScreen.dip2px(getContext(), 8), 0);
                }
                container.addView(view.getView());
            }
        } else {
            // This branch adds nothing to the container, so the row views from the first binding
            // stay in place and receive the new data.
            controller.updateModelViews(modelViews, data);
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String data) {
        // Null or empty titles show a fixed placeholder in grey #CCCCCC instead of a blank line.
        if (TextUtils.isEmpty(data)) {
            title.setText("未填写");
            title.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            title.setText(data);
        }
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }

    /**
     * Shows the subtitle and its separator before setting the text, so loading always makes them
     * visible.
     */
    public void loadData(String data) {
        setSubtitleVisible(true);
        subtitle.setText(data);
    }

    public void setSubtitleVisible(boolean visible) {
        subtitleVisible = visible;
        if (subtitleVisible) {
            split.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            split.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
        }
    }

    public void setRightImgVisible(boolean visible) {
        rightImgVisible = visible;
        if (rightImgVisible)
            rightImg.setVisibility(View.VISIBLE);
        else
            rightImg.setVisibility(View.GONE);
    }

    /**
     * Forces the image visible without changing rightImgVisible.
     */
    public void setRightImage(int resId) {
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resId);
    }

    public void setLockVisible(boolean visible) {
        if (visible)
            lockImg.setVisibility(View.VISIBLE);
        else
            lockImg.setVisibility(View.GONE);
    }

    public void setSecondTitle(String data) {
        // Always marks the second title visible and shows the text, even when it is empty. Use
        // setSecondTitleVisible(false) to hide it.
        secondTitleVisible = true;
        if (secondTitleVisible) {
            secondTitle.setVisibility(View.VISIBLE);
            secondTitle.setText(data);
        } else {
            secondTitle.setVisibility(View.GONE);
        }
    }

    public void setSecondTitleVisible(boolean visible) {
        secondTitleVisible = visible;
        if (secondTitleVisible)
            secondTitle.setVisibility(View.VISIBLE);
        else
            secondTitle.setVisibility(View.GONE);
    }

    public RelationObjLeftBar getLeftBar() {
        return tagView;
    }
}
