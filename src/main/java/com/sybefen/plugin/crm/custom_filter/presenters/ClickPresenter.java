/*
 * Shows a field of type 8 as a tappable text entry and turns its displayed text into a filter
 * condition. createView puts the stored value straight into that text, and getConditionInfos reads
 * the same text back, so whatever is shown is what gets filtered on. buildResultArg forwards the
 * two-slot array to createResultArg.
 */
package com.sybefen.plugin.crm.custom_filter.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ClickModel2;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class ClickPresenter extends BaseFilterPresenter {

    @Override
    public boolean isApplicable(Object arg) {
        return isClickFilter((FilterModelViewArg) arg);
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
        //仅引用企业圈（且非员工）时为false
        boolean isSingle = true;
        // arg is dereferenced with no null check, so createView needs a non-null arg.
        FilterItemInfo itemInfo = arg.itemInfo;
        // When itemInfo is present, its referRule must be non-null because equals is called on it;
        // only a referRule of "Circle" clears isSingle.
        if (itemInfo != null && (!itemInfo.referRule.equals("Employee")) && itemInfo.referRule.equals("Circle")) {
            isSingle = false;
        }

        ClickModel2 clickModel = new ClickModel2(context, isSingle);
        clickModel.setSubtitle("请选择");

        // The base lookup's result goes into the text as it is, including null when there is no
        // match.
        String filterValue = findFilterValue(arg.itemInfo, arg.conditions);
        clickModel.getFilterText().setText(filterValue);

        return clickModel;
    }

    @Override
    protected String findFilterValue(FilterItemInfo itemInfo, List<FilterConditionInfo> conditions) {
        return super.findFilterValue(itemInfo, conditions);
    }

    public boolean isClickFilter(FilterModelViewArg arg) {
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 8;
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

        ClickModel2 model = (ClickModel2) view;
        // An empty view leaves the first slot with a null value; otherwise the shown text becomes
        // the value, with comparison 1.
        if (!model.isEmpty()) {
            infos[0].filterValue = model.getFilterText().getText().toString();
            infos[0].comparison = 1;
        }

        return infos;
    }
}
