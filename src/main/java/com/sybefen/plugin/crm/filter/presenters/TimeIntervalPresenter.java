/*
 * Provides the date-range filter control for fieldType 4 items and converts it to and from
 * conditions holding millisecond timestamps. getConditions writes a start-only bound with
 * comparison 4, an end-only bound with comparison 6, and a full range as two conditions, the
 * smaller value with 4 and the larger with 6. getFilterValue reads up to two stored conditions for
 * the field and formats them as "start#end" dates, which createModelView splits to fill the start
 * and end fields. The two methods therefore depend on the same comparison codes and on "#" as the
 * separator.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.DateIntervalModel;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeIntervalPresenter extends BaseFilterPresenter {
    @Override
    public boolean accepts(Object filterArg) {
        // A non-null argument of another type makes the cast throw.
        return accepts((FilterModelViewArg) filterArg);
    }

    public boolean accepts(FilterModelViewArg filterArg) {
        // Only fieldType 4 is claimed.
        return filterArg != null && filterArg.filterItem != null && filterArg.filterItem.fieldType == 4;
    }

    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg filterArg) {

    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg filterArg) {
        DateIntervalModel modelView = new DateIntervalModel(context, false);

        String startDate = null;
        String endDate = null;
        // Value has the form "start#end"; either side may be empty
        String s = getFilterValue(filterArg.filterItem, filterArg.conditions);
        // No stored range leaves both date fields blank.
        if (s == null) return modelView;

        // getFilterValue puts a "#" into every string it returns, so a position is always found
        // for its output.
        int position = s.indexOf("#");
        int len = s.length();
        // A leading "#" means only an end date, for example "#B" gives end "B".
        if (position == 0) {
            endDate = s.substring(1);
        } else if (position == len - 1) {
            startDate = s.substring(0, len - 1);
        } else {
            startDate = s.substring(0, position);
            // Both sides are present here: "A#B" has position 1 and length 3, giving start "A" and
            // end "B".
            endDate = s.substring(position + 1, len);
        }

        if (startDate != null) {
            modelView.getStartEdit().setText(startDate);
        }
        if (endDate != null) {
            modelView.getEndEdit().setText(endDate);
        }
        return modelView;
    }

    @Override
    protected String getFilterValue(FilterItemInfo filterObj, List<FilterConditionInfo> conditions) {
        // A null or empty list means no range is stored.
        if (conditions == null || conditions.size() == 0) return null;
        long min = -1;
        long max = -1;

        int index = 0;
        // index stops at the first condition for this field and stays there, so the comparison
        // check below reads that same condition; with no match it ends at size().
        for (; index < conditions.size(); index++) {
            if (TextUtils.equals(filterObj.fieldName, conditions.get(index).fieldName)) {
                // Long.valueOf throws NumberFormatException for a null or non-numeric value.
                min = Long.valueOf(conditions.get(index).filterValue);
                break;
            }
        }

        // Searches only after the first match, so a second condition for the same field becomes
        // the other bound.
        for (int next = index + 1; next < conditions.size(); next++) {
            if (TextUtils.equals(filterObj.fieldName, conditions.get(next).fieldName)) {
                max = Long.valueOf(conditions.get(next).filterValue);
                break;
            }
        }
        // No matching condition, or a stored value of exactly -1, yields no range.
        if (min == -1) return null;

        // SimpleDateFormat formats in the device's default time zone, so the dates shown depend on
        // it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (min != -1 && max == -1) {
            // A lone bound with comparison 4 is a start date ("A#"); any other comparison is an
            // end date ("#A").
            if (conditions.get(index).comparison == 4) {
                return simpleDateFormat.format(new Date(min)) + "#";
            } else {
                return "#" + simpleDateFormat.format(new Date(min));
            }
        } else {
            // The pair is ordered before formatting: min 200 and max 100 produce the date for 100,
            // then "#", then the date for 200.
            if (min > max) {
                return simpleDateFormat.format(new Date(max)) + "#" + simpleDateFormat.format(new Date(min));
            } else {
                return simpleDateFormat.format(new Date(min)) + "#" + simpleDateFormat.format(new Date(max));
            }
        }
    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView modelView, FilterModelViewArg filterArg) {
        // The result depends only on the view's state.
        return super.buildResultArg(getConditions(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        // Both slots are returned; the second gets a fieldName only when both ends of the range
        // are set.
        FilterConditionInfo[] conditions = new FilterConditionInfo[2];
        conditions[0] = new FilterConditionInfo();
        conditions[1] = new FilterConditionInfo();

        FilterItemInfo modeView2FilterItem = (FilterItemInfo) modelView.getTagNoCheckType();
        conditions[0].fieldName = modeView2FilterItem.fieldName;
        conditions[0].filterValue = null;
        conditions[1].fieldName = null;

        DateIntervalModel ModeView = (DateIntervalModel) modelView;
        // An empty view returns a single condition with a null value.
        if (ModeView.isEmpty()) return conditions;

        // Element 0 is the start and element 1 the end, with -1 meaning that side is unset.
        long[] tag = ModeView.getTimeMillis();

        // With both sides -1 the value stays null.
        if (-1 != tag[0] || -1 != tag[1]) {
            if (-1 == tag[0]) {
                conditions[0].filterValue = tag[1] + "";
                // End only: the end time goes out with comparison 6.
                conditions[0].comparison = 6;
            } else if (-1 == tag[1]) {
                conditions[0].filterValue = tag[0] + "";
                // Start only: the start time goes out with comparison 4.
                conditions[0].comparison = 4;
            } else {
                // Reversed dates are swapped: start 500 and end 300 give value 300 with comparison
                // 4 and value 500 with comparison 6.
                if (tag[0] > tag[1]) {
                    conditions[0].filterValue = tag[1] + "";
                    conditions[0].comparison = 4;
                    conditions[1].fieldName = modeView2FilterItem.fieldName;
                    conditions[1].filterValue = tag[0] + "";
                    conditions[1].comparison = 6;
                } else {
                    conditions[0].filterValue = tag[0] + "";
                    conditions[0].comparison = 4;
                    conditions[1].fieldName = modeView2FilterItem.fieldName;
                    conditions[1].filterValue = tag[1] + "";
                    conditions[1].comparison = 6;
                }
            }
        }

        return conditions;
    }
}
