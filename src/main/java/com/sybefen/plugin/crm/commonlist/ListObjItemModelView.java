/*
 * A list row that holds a container of child model views, plus an arrow and a divider that can be
 * shown or hidden. onCreateView inflates the row layout and keeps its parts in fields, which the
 * other methods rely on, so it must run first. bindItems builds the child views through
 * ObjItemModelViewController on first use and updates them after that. Title, hint and reset do
 * nothing, and isEmpty always reports false.
 */
package com.sybefen.plugin.crm.commonlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonitems.ObjItemModelViewController;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

import java.util.List;

public class ListObjItemModelView extends CrmModelView {
    public ViewGroup containerView;
    public ViewGroup rightContainer;
    protected View arrowView;
    protected View dividerView;
    private List<CrmModelView> modelViews;
    /**
     * Builds child model views from ObjItemData lists and later refreshes them.
     */
    ObjItemModelViewController controller = new ObjItemModelViewController();


    public ListObjItemModelView(Context mContext) {
        super(mContext);
    }

    public View onCreateView(final Context context) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_list_obj_item, null);
        containerView = (ViewGroup) convertView.findViewById(R.id.container);
        arrowView =  convertView.findViewById(R.id.arrow_img);
        rightContainer = (ViewGroup) convertView.findViewById(R.id.right_container);
        dividerView = convertView.findViewById(R.id.divider_view);
        return convertView;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setTitle(final String title) {

    }

    @Override
    public void setHint(final String hint) {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * GONE is used, so a hidden divider takes no space in the row.
     */
    @Override
    public void setIsShowDivider(boolean isShow) {
        if (isShow) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getDividerView() {
        return dividerView;
    }


    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    public void bindItems(List<ObjItemData> items) {
        // Children are created and added to containerView only while none exist. Later calls pass
        // the new items to updateModelViews for the existing children.
        if (modelViews == null || modelViews.isEmpty()) {
            modelViews = controller.createModelViews(mContext, items);
            for (CrmModelView modelView : modelViews) {
                containerView.addView(modelView.getView());
            }
        } else {
            controller.updateModelViews(modelViews, items);
        }
    }
}
