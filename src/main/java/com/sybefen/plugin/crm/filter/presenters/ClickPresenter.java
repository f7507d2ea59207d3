/*
 * Presents filter fields whose fieldType is 8 with a ClickModel2 that shows a selection as text
 * and may hold selected ids. createModelView picks single or multiple choice from the field's
 * referRule and fills the text from the base getFilterValue. getConditions sends that text back
 * with comparison 1, the field's referRule and any selected ids.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.ClickModel2;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.List;

/**
 * 点击的展现
 */
public class ClickPresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object fieldInfo) {
        return isClickField((FilterModelViewArg) fieldInfo);
    }

    public boolean isClickField(FilterModelViewArg fieldInfo) {
        return fieldInfo != null
                && fieldInfo.filterItem != null
                && fieldInfo.filterItem.fieldType == 8;
    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg arg) {
        FilterItemInfo info = arg.filterItem;
        // With no FilterItemInfo the view stays single choice.
        boolean isSingleChoice = true;
        if(info != null){
            // Only a referRule of "Circle" makes the view multiple choice; every other value,
            // "Employee" included, keeps single choice.
            if(info.referRule.equals("Employee") || !info.referRule.equals("Circle")){
                isSingleChoice = true;
            }else {
                isSingleChoice = false;
            }
        }
        ClickModel2 clickModel = new ClickModel2(context, isSingleChoice);
        clickModel.setHint("请选择");
        // The saved conditions are turned into the display text by the base class, since
        // getFilterValue here only delegates.
        String text = getFilterValue(arg.filterItem, arg.conditions);
        clickModel.getFilterText().setText(text);
        return clickModel;
    }

    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg arg) {

    }

    @Override
    protected String getFilterValue(FilterItemInfo filterItem, List<FilterConditionInfo> conditions) {
        return super.getFilterValue(filterItem, conditions);
    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView clickModel, FilterModelViewArg arg) {
        return super.buildResultArg(getConditions(clickModel));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        FilterConditionInfo[] result = new FilterConditionInfo[]{new FilterConditionInfo(), new FilterConditionInfo()};
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getTagNoCheckType();

        result[0].fieldName = filterItemInfo.fieldName;
        result[0].filterValue = null;
        result[1].fieldName = null;

        ClickModel2 modelTyped = (ClickModel2) modelView;
        if (!modelTyped.isEmpty()) {
            // The displayed text, not the ids, becomes the filter value; the ids travel separately
            // in employeeIds.
            result[0].filterValue = modelTyped.getFilterText().getText().toString();
            result[0].comparison = 1;
            result[0].referRule = filterItemInfo.referRule;
            // Ids are added only when selectedIds is non-null and non-empty; otherwise employeeIds
            // is left as the new condition created it.
            if(modelTyped.selectedIds != null && !modelTyped.selectedIds.isEmpty()){
                result[0].employeeIds.addAll(modelTyped.selectedIds);
            }
        }
        return result;
    }
}
