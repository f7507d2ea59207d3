/*
 * Builds and reads a choice filter for items whose fieldType is 6. createFilterView loads the
 * item's enum names into a SingleChoiceModel2 and selects the option whose code matches the stored
 * condition, while buildResult asks getConditionInfos to turn the selection back into a two-slot
 * condition array. Only the first slot is ever filled by this presenter.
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

public class SingleChoosePresenter extends BaseFilterPresenter {
    @Override
    public boolean accept(Object modelViewArg) {
        // Any argument that is not a FilterModelViewArg throws here; null passes the cast and is
        // refused by isSingleChooseArg.
        FilterModelViewArg arg = (FilterModelViewArg) modelViewArg;
        return isSingleChooseArg(arg);
    }

    @Override
    protected Object buildResult(ModelView modelView, Object arg) {
        return buildSingleChoiceResultArg(modelView, (FilterModelViewArg) arg);
    }

    public boolean isSingleChooseArg(FilterModelViewArg arg){
        // This type check is what routes fieldType 6 items to this presenter instead of the
        // others.
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 6;
    }

    @Override
    protected void updateModelView(ModelView modelView, FilterModelViewArg arg) {

    }

    @Override
    public ModelView createFilterView(Context context, FilterModelViewArg arg){
        SingleChoiceModel2 model = new SingleChoiceModel2(context);
        model.setOptions(FilterUtils.getItemNames(arg.itemInfo.enumDetails));
        // When no condition matches the field name, this is null and indexOfItemCode receives that
        // null.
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


    protected FilterModelResultArg buildSingleChoiceResultArg(ModelView modelView, FilterModelViewArg arg) {
        return super.buildResultArg(getConditionInfos(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditionInfos(ModelView modelView) {
        FilterConditionInfo[] result = new FilterConditionInfo[2];
        result[0] = new FilterConditionInfo();
        result[1] = new FilterConditionInfo();
        // The cast relies on the view's field data being the item's FilterItemInfo.
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getFieldData();
        result[0].fieldName = filterItemInfo.fieldName;
        // If nothing below applies (empty view, null enumDetails, or an unhandled status), the
        // condition keeps the field name with a null value.
        result[0].filterValue = null;

        result[1].fieldName = null;//表示这个元素为空

        SingleChoiceModel2 model = (SingleChoiceModel2) modelView;
        //获取筛选的值
        if (!model.isEmpty()) {
            if (filterItemInfo.enumDetails != null) {
                if (model.getStatus() == SingleChoiceModel2.Status.TEXT) {
                    // enumDetails is indexed by the selected index minus getDefaultKey. For
                    // example, with a default key of 1, selecting option 2 yields the code of
                    // entry 1.
                    result[0].filterValue = filterItemInfo.enumDetails.get(
                            model.getSelectedIndex() - model
                                    .getDefaultKey()).mItemcode;
                    result[0].comparison = 1;
                } else if (model.getStatus() == SingleChoiceModel2.Status.EMPTY) {
                    // There is no item code for EMPTY or NOT_EMPTY, so the value is an empty
                    // string and the comparison alone tells them apart: 9 for EMPTY, 10 for
                    // NOT_EMPTY.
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
