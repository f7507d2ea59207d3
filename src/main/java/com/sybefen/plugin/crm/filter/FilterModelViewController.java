/*
 * Maps filter fields to editor views and back again. The constructor registers one presenter per
 * kind of filter field with the shared CustomModelViewController base, which keys each editor by
 * the id the provider returns. collectResults has the base convert the current editors into result
 * args. toFilterConditions then flattens those args into the condition list a query sends. The
 * calls run in that order: build the views, collect the results, then convert them.
 */
package com.sybefen.plugin.crm.filter;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.filter.presenters.BoolPresenter;
import com.sybefen.plugin.crm.filter.presenters.CascadingSingleChoosePresenter;
import com.sybefen.plugin.crm.filter.presenters.ClickPresenter;
import com.sybefen.plugin.crm.filter.presenters.DateIntervalPresenter;
import com.sybefen.plugin.crm.filter.presenters.FloatIntervalPresenter;
import com.sybefen.plugin.crm.filter.presenters.IntegerIntervalPresenter;
import com.sybefen.plugin.crm.filter.presenters.MultiChoosePresenter;
import com.sybefen.plugin.crm.filter.presenters.SingleChoosePresenter;
import com.sybefen.plugin.crm.filter.presenters.SingleChooseSearchPresenter;
import com.sybefen.plugin.crm.filter.presenters.TextFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.TimeIntervalPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the editor of each filter field through the presenter for its field type, and turns the
 * editors back into query conditions.
 */
public class FilterModelViewController extends CustomModelViewController<FilterModelViewArg, FilterModelResultArg> {

    public FilterModelViewController() {
        // Ids come from the field name, so two arguments for the same field share one id. A
        // missing argument or field gives a null id.
        super(new IArgIdProvider<FilterModelViewArg>() {
            @Override
            public String getId(FilterModelViewArg arg) {
                return arg == null || arg.filterItem == null ? null : arg.filterItem.fieldName;
            }
        });
        addViewPresenter(new BoolPresenter());
        addViewPresenter(new CascadingSingleChoosePresenter());
        addViewPresenter(new ClickPresenter());
        addViewPresenter(new DateIntervalPresenter());
        addViewPresenter(new FloatIntervalPresenter());
        addViewPresenter(new IntegerIntervalPresenter());
        addViewPresenter(new MultiChoosePresenter());
        addViewPresenter(new SingleChoosePresenter());
        addViewPresenter(new SingleChooseSearchPresenter());
        addViewPresenter(new TextFilterPresenter());
        addViewPresenter(new TimeIntervalPresenter());
    }

    public List<FilterModelResultArg> collectResults(List<CrmModelView> views) {
        // Delegates wholly to the base class's convertAll; each view's result is whatever its
        // presenter produced.
        return convertAll(views);
    }

    /**
     * The value condition of each result, then its field condition; missing ones are skipped.
     */
    public List<FilterConditionInfo> toFilterConditions(List<FilterModelResultArg> results) {
        List<FilterConditionInfo> conditions = new ArrayList<>();
        // A null results list yields an empty list rather than null, so callers can append to it
        // or send it directly.
        if (results != null) {
            for (FilterModelResultArg result : results) {
                if (result.valueCondition != null) {
                    conditions.add(result.valueCondition);
                }
                if (result.fieldCondition != null) {
                    conditions.add(result.fieldCondition);
                }
            }
        }
        return conditions;
    }
}
