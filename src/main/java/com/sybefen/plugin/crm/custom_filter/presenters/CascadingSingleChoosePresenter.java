/*
 * Presents a field of type 11 as a two-level picker and turns the chosen child option into one
 * condition with comparison 1. createView builds the picker without consulting arg.
 * getConditionInfos resolves the picked pair of indexes against the option tree of the
 * FilterItemInfo held in the view's extra data, and buildResultArg passes the resulting two-slot
 * array to createResultArg.
 */
package com.sybefen.plugin.crm.custom_filter.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DuplicateSeletedModel2;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class CascadingSingleChoosePresenter extends BaseFilterPresenter {
    @Override
    public boolean isApplicable(Object arg) {
        return isCascadingFilter((FilterModelViewArg) arg);
    }

    @Override
    protected Object buildResult(ModelView view, Object arg) {
        return buildResultArg(view, (FilterModelViewArg) arg);
    }

    @Override
    protected void initView(ModelView view, FilterModelViewArg arg) {

    }

    @Override
    protected ModelView createView(Context context, FilterModelViewArg arg) {
        DuplicateSeletedModel2 duplicateSeletedModel = new DuplicateSeletedModel2(context);

        return duplicateSeletedModel;
    }

    @Override
    protected String findFilterValue(FilterItemInfo itemInfo, List<FilterConditionInfo> conditions) {
        return super.findFilterValue(itemInfo, conditions);
    }

    public boolean isCascadingFilter(FilterModelViewArg arg) {
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 11;
    }

    protected FilterModelResultArg buildResultArg(ModelView view, FilterModelViewArg arg) {
        return super.createResultArg(getConditionInfos(view));
    }

    @Override
    protected FilterConditionInfo[] getConditionInfos(ModelView view) {
        FilterConditionInfo[] infos = {new FilterConditionInfo(), new FilterConditionInfo()};
        FilterItemInfo itemInfo = (FilterItemInfo) view.getFieldData();

        infos[0].fieldName = itemInfo.fieldName;
        infos[0].filterValue = null;

        infos[1].fieldName = null;

        DuplicateSeletedModel2 model = (DuplicateSeletedModel2) view;

        if (!model.isEmpty()) {
            // The view's extra data must be a FilterModelViewArg or the cast throws; its itemInfo,
            // not the view's field data, supplies the option tree.
            FilterItemInfo referInfo = ((FilterModelViewArg) model.getExtraData()).itemInfo;

            //取所选一级选项下所选子选项的编码
            if (referInfo != null && referInfo.findEnumDetailInfos() != null) {
                List<EnumDetailInfo> enumDetails = referInfo.findEnumDetailInfos();

                // firstSelected picks the top-level option and subSelected picks its child. Each
                // index is checked against its list's size, and if either is too large or the
                // option has no children, the value stays null. Example: firstSelected 1 and
                // subSelected 2 give the item code of the third child under the second option.
                if (model.firstSelected < enumDetails.size() && enumDetails.get(model.firstSelected).mChildren != null) {
                    if (model.subSelected < enumDetails.get(model.firstSelected).mChildren.size())
                        infos[0].filterValue = enumDetails.get(model.firstSelected).mChildren.get(model.subSelected).mItemcode;
                }
            }

            // The comparison is set whenever the view is non-empty, even when no item code was
            // found above.
            infos[0].comparison = 1;
        }

        return infos;
    }
}
