/*
 * Provides the text-entry filter control for fieldType 1 items and converts it to and from
 * conditions. createModelView reads the stored condition through the inherited findCondition and
 * getFilterValue, then sets the control's status and content: comparison 9 or 10 chooses the empty
 * or not-empty status, and a non-empty value chooses the text status. getConditions writes the
 * entered text with comparison 9, 10 or 7 for those three statuses. buildResultArg hands that
 * array to the base class.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.EditTextModel2;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class TextFilterPresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object filterArg) {
        // The cast throws for a non-null argument of another type; null reaches the typed overload
        // and yields false.
        return accepts((FilterModelViewArg) filterArg);
    }

    public boolean accepts(FilterModelViewArg filterArg) {
        // Only fieldType 1 is accepted.
        return filterArg != null && filterArg.filterItem != null && filterArg.filterItem.fieldType == 1;
    }

    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg filterArg) {

    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg filterArg) {
        EditTextModel2 modelView = new EditTextModel2(context);
        modelView.setSingleLine(true);
        // Input is capped at 1000 characters.
        EditInputUtils.setMaxLength(modelView.getEditText(),1000);

        FilterConditionInfo condition = findCondition(filterArg.filterItem, filterArg.conditions);
        String result = null;
        if (condition != null) {
            // Fetched only when a matching condition exists; otherwise result stays null.
            result = getFilterValue(filterArg.filterItem, filterArg.conditions);
            if (condition.comparison == 9) {
                modelView.selectStatus(EditTextModel2.Status.EMPTY, true);
            } else if (condition.comparison == 10) {
                modelView.selectStatus(EditTextModel2.Status.NOT_EMPTY, true);
            }
            // Runs after the comparison checks, so a non-empty value ends with the text status
            // even when comparison was 9 or 10.
            if (!TextUtils.isEmpty(result)){
                modelView.selectStatus(EditTextModel2.Status.TEXT, true);
            }
        }
        // Called even without a condition, in which case the content is set to null.
        modelView.setContentText(result);
        return modelView;
    }

    @Override
    protected String getFilterValue(FilterItemInfo filterObj, List<FilterConditionInfo> conditions) {
        // Pure delegation to the base class.
        return super.getFilterValue(filterObj, conditions);
    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView modelView, FilterModelViewArg filterArg) {
        // Built only from the view's current state; filterArg is unused.
        return super.buildResultArg(getConditions(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        FilterConditionInfo[] conditions = new FilterConditionInfo[2];
        conditions[0] = new FilterConditionInfo();
        conditions[1] = new FilterConditionInfo();

        // The view's tag must be this field's FilterItemInfo, or the cast throws.
        FilterItemInfo modeView2FilterItem = (FilterItemInfo) modelView.getTagNoCheckType();
        conditions[0].fieldName = modeView2FilterItem.fieldName;
        conditions[0].filterValue = null;
        // The second condition is never filled by this presenter.
        conditions[1].fieldName = null;

        EditTextModel2 ModeView = (EditTextModel2) modelView;
        // An empty view returns the field name with a null value and no comparison.
        if (ModeView.isEmpty()) {
            return conditions;
        }
        if (ModeView.getStatus() == EditTextModel2.Status.EMPTY) {
            // Unlike the choice presenters, the empty and not-empty statuses carry the typed text
            // rather than an empty string.
            conditions[0].filterValue = ModeView.getText();
            conditions[0].comparison = 9;
        } else if (ModeView.getStatus() == EditTextModel2.Status.NOT_EMPTY) {
            conditions[0].filterValue = ModeView.getText();
            conditions[0].comparison = 10;
        } else if (ModeView.getStatus() == EditTextModel2.Status.TEXT){
            conditions[0].filterValue = ModeView.getText();
            // Comparison 7 is used for entered text.
            conditions[0].comparison = 7;
        }
        // A status outside the three handled keeps the null value.
        return conditions;
    }
}
