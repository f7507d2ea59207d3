/*
 * Filter panel for approval reminders, built on the shared filter view with a fixed scene title.
 * Single-choice filter items get their options from the filter item's enum details. The
 * bottom-left button is hidden once filter data has been bound.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.filterviews.CommonFilterView;
import com.sybefen.plugin.crm.filter.modelviews.SingleChoiceModel2;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class ApprovalFilterView extends CommonFilterView {
    public ApprovalFilterView(Context context) {
        super(context);
        setSceneTitle("对象");
    }

    @Override
    protected void onItemViewBound(CrmModelView itemView, FilterModelViewArg modelArg) {
        super.onItemViewBound(itemView, modelArg);
        // Any null view, argument or filter item skips this step. Only single-choice views get
        // options here; other item view types keep what the base binding gave them.
        if (itemView != null && modelArg != null && modelArg.filterItem != null) {
            if (itemView instanceof SingleChoiceModel2) {
                SingleChoiceModel2 view = (SingleChoiceModel2) itemView;
                view.setOptionFlags(false);
                view.setOptions(FilterUtils.toOptions(modelArg.filterItem.enumDetails));
            }
        }
    }

    @Override
    public void bindFilterData(List<FilterMainInfo> list, List<FilterItemInfo> filterItemInfos) {
        super.bindFilterData(list, filterItemInfos);
        // Runs after the base binding, so the button ends up hidden whatever that binding set.
        bottomLeftBtn.setVisibility(View.GONE);
    }
}
