/*
 * Builds a SingleChoiceModel2 filter control for items of fieldType 6 or 22 and converts its state
 * to and from conditions. On creation the stored condition for the field is found with the
 * inherited findCondition: a non-empty value selects the matching enum option, and an empty value
 * selects the empty or not-empty status by comparison 9 or 10. getConditions maps the other way,
 * writing an enum item code with comparison 1, or an empty value with 9 or 10. The result passed
 * to the base class's buildResultArg always comes from getConditions.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.SingleChoiceModel2;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class SingleChoosePresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object filterArg) {
        // A non-null argument of another type makes this cast throw; null is cast and then
        // rejected.
        return accepts((FilterModelViewArg) filterArg);
    }

    public boolean accepts(FilterModelViewArg filterArg) {
        // A fieldType 6 item whose fieldName is "source" is also accepted by
        // SingleChooseSearchPresenter.
        return filterArg != null && filterArg.filterItem != null && (filterArg.filterItem.fieldType == 6 || filterArg.filterItem.fieldType== 22);
    }

    /**
     * Nothing to bind; createModelView already sets options and selection.
     */
    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg filterArg) {

    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg filterArg) {

        SingleChoiceModel2 modelView = new SingleChoiceModel2(context);
        // The options are the item's enumDetails, and the offset arithmetic further down indexes
        // into that same list.
        modelView.setOptions(FilterUtils.toOptions(filterArg.filterItem.enumDetails));

        // Stays -1 when no stored condition matches this field, or when a null or empty value has a
        // comparison other than 9 or 10.
        int selectedIndex = -1;
        FilterConditionInfo condition = findCondition(filterArg.filterItem, filterArg.conditions);
        if (condition != null) {
            String filterValue = condition.filterValue;
            if (filterValue == null || filterValue.isEmpty()) {
                // This null or empty value pairs with comparison 9 or 10 exactly as getConditions
                // writes it.
                if (condition.comparison == 9) {
                    selectedIndex = SingleChoiceModel2.Status.EMPTY.key;
                } else if (condition.comparison == 10) {
                    selectedIndex = SingleChoiceModel2.Status.NOT_EMPTY.key;
                }
            } else {
                // Enum options sit after getItemCount() leading entries, so enum position p is
                // shown at getItemCount() + p. For example, count 2 and position 1 give index 3.
                selectedIndex = modelView.getItemCount() + FilterUtils.indexOfItemCode(filterArg.filterItem.enumDetails, filterValue);
            }
        }
        // -1 is passed through when no branch chose an index.
        modelView.selectIndex(selectedIndex);
        return modelView;
    }

    @Override
    protected String getFilterValue(FilterItemInfo filterObj, List<FilterConditionInfo> conditions) {
        // Only calls the base implementation.
        return super.getFilterValue(filterObj, conditions);
    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView modelView, FilterModelViewArg filterArg) {
        // The result uses only the view's state, not filterArg.
        return super.buildResultArg(getConditions(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        // The second slot is returned with a null fieldName, so only the first carries data.
        FilterConditionInfo[] conditions = new FilterConditionInfo[2];
        conditions[0] = new FilterConditionInfo();
        conditions[1] = new FilterConditionInfo();

        // Throws if the view's tag does not hold a FilterItemInfo.
        FilterItemInfo modeView2FilterItem = (FilterItemInfo) modelView.getTagNoCheckType();
        conditions[0].fieldName = modeView2FilterItem.fieldName;
        conditions[0].filterValue = null;
        conditions[1].fieldName = null;

        SingleChoiceModel2 ModeView = (SingleChoiceModel2) modelView;
        // Returns early, value still null, for an empty view or when the item has no enum list.
        if (ModeView.isEmpty() || modeView2FilterItem.enumDetails == null) {
            return conditions;
        }

        if (ModeView.getStatus() == SingleChoiceModel2.Status.TEXT) {
            // Removes the leading-entry offset: selected index 4 with item count 2 is enum
            // position 2.
            int index = ModeView.getSelectedIndex() - ModeView.getItemCount();
            conditions[0].filterValue = modeView2FilterItem.enumDetails.get(index).mItemcode;
            conditions[0].comparison = 1;
        } else if (ModeView.getStatus() == SingleChoiceModel2.Status.EMPTY) {
            // Empty or not-empty status is encoded as an empty string plus comparison 9 or 10.
            conditions[0].filterValue = "";
            conditions[0].comparison = 9;
        } else if (ModeView.getStatus() == SingleChoiceModel2.Status.NOT_EMPTY) {
            conditions[0].filterValue = "";
            conditions[0].comparison = 10;
        }
        // Any other status keeps the null value set above.
        return conditions;
    }
}
