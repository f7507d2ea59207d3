/*
 * Builds and reads a choice filter for items whose fieldType is 7. accept selects this presenter,
 * createFilterView fills a SingleChoiceModel2 with the item's enum names and preselects the stored
 * choice, and buildResult turns the view back into a two-slot condition array through
 * getConditionInfos. The second slot is never filled here, so at most one condition per field
 * comes out.
 */
package com.sybefen.plugin.crm.custom_filter.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.SingleChoiceModel2;
import com.sybefen.plugin.crm.custom_filter.FilterUtils;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class MultiChoosePresenter extends BaseFilterPresenter{

    @Override
    public boolean accept(Object modelViewArg) {
        // The cast throws ClassCastException for any other argument type; a null argument passes
        // the cast and is rejected by isMultiChooseArg.
        FilterModelViewArg arg = (FilterModelViewArg) modelViewArg;
        return isMultiChooseArg(arg);
    }

    @Override
    protected Object buildResult(ModelView modelView, Object arg) {
        return buildMultiChoiceResultArg(modelView, (FilterModelViewArg) arg);
    }

    public boolean isMultiChooseArg(FilterModelViewArg arg){
        // A null arg or a null itemInfo gives false rather than a NullPointerException.
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 7;
    }

    @Override
    protected void updateModelView(ModelView modelView, FilterModelViewArg arg) {

    }

    @Override
    public ModelView createFilterView(Context context, FilterModelViewArg arg){
        SingleChoiceModel2 model = new SingleChoiceModel2(context);
        model.setOptions(FilterUtils.getItemNames(arg.itemInfo.enumDetails));
        // The stored code is null when no condition names this field, and that null is passed on
        // to indexOfItemCode.
        String filterValue = findFilterValue(arg.itemInfo, arg.conditions);
        int index = FilterUtils.indexOfItemCode(arg.itemInfo.enumDetails, filterValue);
        model.selectIndex(index);
        return model;
    }

    /**
     * 通过FilterItemInfo的fieldName在集合中找到筛选的值
     * @return 返回找到的值,没有找到返回null
     */
    @Override
    protected String findFilterValue(FilterItemInfo filterItemInfo, List<FilterConditionInfo> conditions){
        return super.findFilterValue(filterItemInfo, conditions);
    }


    protected FilterModelResultArg buildMultiChoiceResultArg(ModelView modelView, FilterModelViewArg arg) {
        return super.buildResultArg(getConditionInfos(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditionInfos(ModelView modelView) {
        FilterConditionInfo[] result = new FilterConditionInfo[2];
        result[0] = new FilterConditionInfo();
        result[1] = new FilterConditionInfo();
        // The view's field data must be the FilterItemInfo; any other type throws at this cast.
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getFieldData();
        result[0].fieldName = filterItemInfo.fieldName;
        // The value stays null when the view is empty, when enumDetails is null, or when the
        // status is none of the three handled below, so only the field name is set.
        result[0].filterValue = null;

        result[1].fieldName = null;//表示这个元素为空

        SingleChoiceModel2 model = (SingleChoiceModel2) modelView;

        if (!model.isEmpty()) {
            if (filterItemInfo.enumDetails != null) {
                if (model.getStatus() == SingleChoiceModel2.Status.TEXT) {
                    // The selected index is shifted by getDefaultKey before indexing enumDetails.
                    // For example, selected index 3 with default key 1 reads the item code of
                    // entry 2.
                    result[0].filterValue = filterItemInfo.enumDetails.get(
                            model.getSelectedIndex() - model
                                    .getDefaultKey()).mItemcode;
                    result[0].comparison = 1;
                } else if (model.getStatus() == SingleChoiceModel2.Status.EMPTY) {
                    // The EMPTY and NOT_EMPTY statuses carry no item code, so both send an empty
                    // string and differ only in comparison, 9 against 10.
                    result[0].filterValue = "";
                    result[0].comparison = 9;
                } else if (model.getStatus() == SingleChoiceModel2.Status.NOT_EMPTY) {
                    result[0].filterValue = "";
                    result[0].comparison = 10;
                }
            }
        }

       return result;
    }
}
