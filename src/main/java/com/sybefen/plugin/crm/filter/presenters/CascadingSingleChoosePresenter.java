/*
 * Presents filter fields whose fieldType is 11 with a DuplicateSeletedModel2 that holds a selected
 * parent index and child index. createModelView builds the view without restoring any saved
 * condition. getConditions turns the two indexes into the item code of the chosen child option,
 * looked up in the enum options of the FilterItemInfo held in the view's arg.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.DuplicateSeletedModel2;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.List;

/**
 * 级联单选类型的展现
 */
public class CascadingSingleChoosePresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object fieldInfo) {
        // A null argument passes the cast and is rejected by isCascadingField.
        return isCascadingField((FilterModelViewArg) fieldInfo);
    }

    public boolean isCascadingField(FilterModelViewArg fieldInfo) {
        return fieldInfo != null
                && fieldInfo.filterItem != null
                && fieldInfo.filterItem.fieldType == 11;
    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg arg) {
        return new DuplicateSeletedModel2(context);
    }

    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg arg) {

    }

    @Override
    protected String getFilterValue(FilterItemInfo filterItem, List<FilterConditionInfo> conditions) {
        return super.getFilterValue(filterItem, conditions);
    }


    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView duplicateSeletedModel, FilterModelViewArg arg) {
        // The base builder receives only the conditions read from the view.
        return super.buildResultArg(getConditions(duplicateSeletedModel));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        // Only result[0] is ever filled here; result[1] keeps a null fieldName.
        FilterConditionInfo[] result = new FilterConditionInfo[]{new FilterConditionInfo(), new FilterConditionInfo()};
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getTagNoCheckType();

        result[0].fieldName = filterItemInfo.fieldName;
        result[0].filterValue = null;
        result[1].fieldName = null;

        DuplicateSeletedModel2 model = (DuplicateSeletedModel2) modelView;
        if (!model.isEmpty()) {
            // Options are read from the FilterItemInfo in the view's arg, not from the tag.
            FilterItemInfo tagTmp = ((FilterModelViewArg) model.getArg()).filterItem;
            if (tagTmp != null && filterItemInfo.findEnumDetailInfos() != null) {
                List<EnumDetailInfo> parentOptions = tagTmp.findEnumDetailInfos();
                // Both indexes are checked against the sizes of the parent list and the chosen
                // parent's mChildren; for example, with three children only child indexes 0 to 2
                // produce a value, and a failed check leaves filterValue null.
                if (model.selectedParentIndex < parentOptions.size()
                        && parentOptions.get(model.selectedParentIndex).mChildren != null
                        && model.selectedChildIndex < parentOptions.get(model.selectedParentIndex).mChildren.size()) {
                    String itemCode = parentOptions.get(model.selectedParentIndex).mChildren.get(model.selectedChildIndex).mItemcode;
                    result[0].filterValue = itemCode;
                }
            }
            // Comparison 1 is set whenever the model is not empty, even when no item code was
            // found.
            result[0].comparison = 1;
        }
        return result;
    }
}
