/*
 * Sets up the filter view controller. The constructor registers one presenter for each filter
 * widget kind: boolean, cascading single choice, click, date, float, integer and time intervals,
 * multi and single choice, and text. Views are keyed by field name through
 * FilterModelViewController$1. convertViews turns the shown views into FilterModelResultArg
 * objects through the base class's buildResultArgs. collectConditions then flattens those results
 * into one FilterConditionInfo list.
 */
package com.sybefen.plugin.crm.custom_filter;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.BoolPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.CascadingSingleChoosePresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.ClickPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.DateIntervalPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.FloatIntervalPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.IntegerIntervalPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.MultiChoosePresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.SingleChoosePresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.TextFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.TimeIntervalPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.ArrayList;
import java.util.List;

public class FilterModelViewController extends CustomModelViewController<FilterModelViewArg, FilterModelResultArg> {
    public FilterModelViewController() {
        // The first constructor argument is passed as null. The second supplies each argument's
        // id, which is its item's field name, or null when the argument or its item is missing.
        super(null, new FilterModelViewController$1());
        this.addViewPresenter(new BoolPresenter());
        this.addViewPresenter(new CascadingSingleChoosePresenter());
        this.addViewPresenter(new ClickPresenter());
        this.addViewPresenter(new DateIntervalPresenter());
        this.addViewPresenter(new FloatIntervalPresenter());
        this.addViewPresenter(new IntegerIntervalPresenter());
        this.addViewPresenter(new MultiChoosePresenter());
        this.addViewPresenter(new SingleChoosePresenter());
        this.addViewPresenter(new TextFilterPresenter());
        this.addViewPresenter(new TimeIntervalPresenter());
    }

    @Override
    public List<FilterModelResultArg> convertViews(final List<ModelView> list) {
        return buildResultArgs(list);
    }

    /**
     * Each result adds up to two conditions, valueCondition first and then fieldCondition, and
     * nulls are skipped. For example, results (v1, f1), (null, f2), (v3, null) give [v1, f1, f2,
     * v3]. An empty list gives an empty list, while a null list throws on iteration.
     */
    public ArrayList<FilterConditionInfo> collectConditions(final List<FilterModelResultArg> list) {
        final ArrayList<FilterConditionInfo> conditions = new ArrayList<FilterConditionInfo>();
        for (final FilterModelResultArg filterModelResultArg : list) {
            if (filterModelResultArg.valueCondition != null) {
                conditions.add(filterModelResultArg.valueCondition);
            }
            if (filterModelResultArg.fieldCondition == null) {
                continue;
            }
            conditions.add(filterModelResultArg.fieldCondition);
        }
        return conditions;
    }
}
