/*
 * Adapts the untyped ModelViewPresenter hooks to typed filter hooks: each override casts its
 * Object argument to FilterModelViewArg and forwards it to an abstract method that subclasses
 * implement. buildView lets the parent create the view, then tags it and sets its title and hint
 * from the filter item. Helpers turn a two-entry condition array into a result and find a saved
 * condition by field name.
 */
package com.sybefen.plugin.crm.filter.presenters.base;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;

import java.util.List;

public abstract class BaseFilterPresenter extends ModelViewPresenter {

    @Override
    public CrmModelView createView(Context context, Object o) {
        // The cast throws ClassCastException if the argument is any other type.
        return buildView(context, (FilterModelViewArg) o);
    }

    public CrmModelView buildView(Context context, FilterModelViewArg filterModelViewArg) {
        CrmModelView crmModelView = super.createView(context, filterModelViewArg);
        // A non-null arg is assumed to carry a non-null filterItem; otherwise the title line
        // throws.
        if (crmModelView != null && filterModelViewArg != null) {
            crmModelView.setTagNoCheckType(filterModelViewArg.filterItem);
            crmModelView.setTitle(filterModelViewArg.filterItem.fieldCaption);
            crmModelView.setHint(FilterUtils.getHintByFieldType(filterModelViewArg.filterItem.fieldType));
        }
        return crmModelView;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object arg) {
        return createModelView(context, (FilterModelViewArg) arg);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object arg) {
        bindModelView(modelView, (FilterModelViewArg) arg);
    }

    @Override
    protected Object extractResult(CrmModelView modelView, Object arg) {
        return buildResultArg(modelView, (FilterModelViewArg) arg);
    }

    protected abstract CrmModelView createModelView(Context context, FilterModelViewArg arg);

    protected abstract void bindModelView(CrmModelView modelView, FilterModelViewArg arg);

    protected abstract FilterModelResultArg buildResultArg(CrmModelView modelView, FilterModelViewArg arg);

    /**
     * 获取modelView的value
     */
    protected abstract FilterConditionInfo[] getConditions(CrmModelView modelView);


    /**
     * 构造result
     */
    protected FilterModelResultArg buildResultArg(FilterConditionInfo[] condition) {
        FilterModelResultArg resultArg = new FilterModelResultArg();
        // The array needs at least two entries: index 0 holds the value condition, index 1 the
        // field condition. An empty filterValue with comparison 9 is kept; with comparison 1 it is
        // dropped and valueCondition keeps its default.
        if (!TextUtils.isEmpty(condition[0].filterValue) || isNullComparison(condition[0])) {
            resultArg.valueCondition = condition[0];
        }
        // The field condition is kept only when it names a field.
        if (!TextUtils.isEmpty(condition[1].fieldName)) {
            resultArg.fieldCondition = condition[1];
        }
        return resultArg;
    }

    // Comparisons 9 and 10 need no filter value
    protected boolean isNullComparison(FilterConditionInfo condition){
        if(condition.comparison == 9 || condition.comparison == 10){
            return true;
        }
        return false;
    }


    protected String getFilterValue(FilterItemInfo itemInfo, List<FilterConditionInfo> conditionInfos) {
        // Null means either that no condition matched or that the match has a null value.
        FilterConditionInfo condition = findCondition(itemInfo, conditionInfos);
        if (condition != null) {
            return condition.filterValue;
        } else {
            return null;
        }
    }

    protected FilterConditionInfo findCondition(FilterItemInfo itemInfo, List<FilterConditionInfo> conditionInfos) {
        if (conditionInfos == null || conditionInfos.size() == 0) {
            return null;
        }

        // The first match wins, so later duplicates are ignored; TextUtils.equals treats two null
        // field names as equal.
        for (int i = 0; i < conditionInfos.size(); i++) {
            if (TextUtils.equals(itemInfo.fieldName, conditionInfos.get(i).fieldName)) {
                return conditionInfos.get(i);
            }
        }
        return null;
    }

}
