/*
 * Builds a searchable single-select control for the "source" field of fieldType 6 and converts its
 * state into up to two conditions. The control is filled from the item's enum options and always
 * starts on option 0; stored conditions are not read back into it. getConditions writes the
 * selected option's item code, and when an option other than 0 is chosen it adds comparison 1 and,
 * if search text was entered, a second condition matching field "name" with comparison 7.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.SingleSelectSearchModel;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

public class SingleChooseSearchPresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object filterArg) {
        // Other non-null types make this cast throw rather than return false.
        return accepts((FilterModelViewArg) filterArg);
    }

    public boolean accepts(FilterModelViewArg filterArg) {
        // TextUtils.equals accepts null, so an item with no fieldName is simply rejected.
        return filterArg != null && filterArg.filterItem != null && filterArg.filterItem.fieldType == 6 && TextUtils.equals(filterArg.filterItem.fieldName, "source");
    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg filterArg) {

        SingleSelectSearchModel modelView = new SingleSelectSearchModel(context);
        modelView.setOptions(FilterUtils.toOptions(filterArg.filterItem.enumDetails));
        // The control always opens on option 0, whatever conditions were stored earlier.
        modelView.selectOption(0);
        return modelView;
    }

    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg filterArg) {

    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView modelView, FilterModelViewArg filterArg) {

        return super.buildResultArg(getConditions(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        // The view must be a SingleSelectSearchModel, or this cast throws.
        SingleSelectSearchModel ModeView = (SingleSelectSearchModel) modelView;

        FilterConditionInfo[] conditions = new FilterConditionInfo[2];
        conditions[0] = new FilterConditionInfo();
        conditions[1] = new FilterConditionInfo();

        FilterItemInfo modeView2FilterItem = (FilterItemInfo) modelView.getTagNoCheckType();
        conditions[0].fieldName = modeView2FilterItem.fieldName;
        // The selected index is used directly as a position in enumDetails, with no leading-entry
        // offset; option 0's item code is written too.
        conditions[0].filterValue = modeView2FilterItem.enumDetails.get(ModeView.getSelectedIndex()).mItemcode;
        // With option 0 selected, comparison is left unset and the search text is ignored.
        if(ModeView.getSelectedIndex()!=0){

            conditions[0].comparison = 1;
            if(ModeView.getSearchStatus()==SingleSelectSearchModel.SearchStatus.TEXT){
                // TextUtils.isEmpty treats null and "" alike, so no second condition is built for
                // blank search text.
                if (!TextUtils.isEmpty(ModeView.getSearchText())) {
                    // The second condition matches field "name" with comparison 7, the same code
                    // TextFilterPresenter writes for entered text.
                    conditions[1].fieldName = "name";
                    conditions[1].filterValue = ModeView.getSearchText();
                    conditions[1].comparison = 7;
                }
            }

        }

        // conditions[1] keeps its default fieldName unless search text was added.
        return conditions;
    }
}
