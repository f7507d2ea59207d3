/*
 * Presents filter fields whose fieldType is 5 as a SingleChoiceModel2 and converts between that
 * control and filter conditions. createModelView preselects an option from the field's saved
 * condition. getConditions turns the control's status back into a condition, so the two must
 * agree. TEXT sends "true" or "false" with comparison 1, which is read back as index
 * getItemCount() or the index after it. EMPTY and NOT_EMPTY send an empty value with comparison 9
 * or 10, which is read back to the same status.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.SingleChoiceModel2;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class BoolPresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object fieldInfo) {
        // The cast assumes a FilterModelViewArg; null passes the cast and isBoolField returns
        // false for it.
        return isBoolField((FilterModelViewArg) fieldInfo);
    }

    public boolean isBoolField(FilterModelViewArg fieldInfo) {
        return fieldInfo != null
                && fieldInfo.filterItem != null
                && fieldInfo.filterItem.fieldType == 5;
    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg arg) {
        SingleChoiceModel2 modelView = new SingleChoiceModel2(context, true);
        // -1 leaves nothing selected: no condition, an unknown value, or a null or empty value whose
        // comparison is neither 9 nor 10.
        int selectIndex = -1;
        FilterConditionInfo condition = findCondition(arg.filterItem, arg.conditions);
        if (condition != null) {
            String filterValue = condition.filterValue;
            // A null or empty value carries meaning only through its comparison: 9 maps to EMPTY and 10 to
            // NOT_EMPTY.
            if (filterValue == null || filterValue.isEmpty()) {
                if(condition.comparison == 9){
                    selectIndex = SingleChoiceModel2.Status.EMPTY.key;
                }else if(condition.comparison == 10){
                    selectIndex = SingleChoiceModel2.Status.NOT_EMPTY.key;
                }
            } else if (filterValue.equals("true")) {
                // "true" selects the index at getItemCount() and "false" the one right after it, so
                // the two options must stay adjacent in that order.
                selectIndex = modelView.getItemCount();
            } else if (filterValue.equals("false")) {
                selectIndex = modelView.getItemCount() + 1;
            }
        }
        modelView.selectIndex(selectIndex);
        return modelView;
    }

    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg arg) {

    }

    @Override
    protected String getFilterValue(FilterItemInfo filterItem, List<FilterConditionInfo> conditions) {
        return super.getFilterValue(filterItem, conditions);
    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView modelView, FilterModelViewArg arg) {
        // Only the conditions read from the view are passed to the base builder; arg is not used.
        return super.buildResultArg(getConditions(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        // Two conditions are always returned; this presenter never fills the second, whose
        // fieldName stays null.
        FilterConditionInfo[] result = new FilterConditionInfo[]{new FilterConditionInfo(), new FilterConditionInfo()};
        // The view's tag must be the field's FilterItemInfo, otherwise the cast throws
        // ClassCastException.
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getTagNoCheckType();

        result[0].fieldName = filterItemInfo.fieldName;
        result[0].filterValue = null;
        result[1].fieldName = null;

        SingleChoiceModel2 model = (SingleChoiceModel2) modelView;
        if (model.getStatus() == SingleChoiceModel2.Status.TEXT) {
            // Index getItemCount() gives "true" and any other index gives "false"; for example, if
            // getItemCount() returned 2, index 2 sends "true" and index 3 sends "false".
            result[0].filterValue = model.getItemCount() == model.getSelectedIndex() ? "true" : "false";
            result[0].comparison = 1;
        } else if (model.getStatus() == SingleChoiceModel2.Status.EMPTY) {
            // An empty string rather than null is sent, and createModelView's null-or-empty branch
            // reads it back.
            result[0].filterValue = "";
            result[0].comparison = 9;
        } else if (model.getStatus() == SingleChoiceModel2.Status.NOT_EMPTY) {
            result[0].filterValue = "";
            result[0].comparison = 10;
        }
        // Any other status leaves result[0] with a null filterValue and no comparison assigned.
        return result;
    }
}
