/*
 * Filters the relevant team field, matched by its API name whatever its type, with a
 * multi-selection employee picker, and rewrites the condition to target team member employees.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.ContactFilterModel;
import com.mibetra.fs.modelviews.ModelView;

public class RelevantTeamFilterPresenter extends BaseContactFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isRelevantTeamType((FilterViewArg) src);
    }

    @Override
    protected ModelView onCreateView(Context context, Object src) {
        return createFilterView(context, (FilterViewArg) src);
    }

    public boolean isRelevantTeamType(FilterViewArg arg) {
        return arg != null && arg.field != null && TextUtils.equals("relevant_team", arg.field.getApiName());
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView view, FilterViewArg arg) {
        FilterInfo filterInfo = super.buildFilterInfo(view, arg);
        // Replaces the base field name and operator so the picked employees are matched with IN
        // against relevant_team.teamMemberEmployee instead of the relevant_team field itself.
        filterInfo.fieldName = "relevant_team.teamMemberEmployee";
        filterInfo.operator = "IN";
        return filterInfo;
    }

    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        // contact type 1: employee
        return new ContactFilterModel(context, 1, false);
    }
}
