/*
 * Presents filter fields whose fieldType is 10 as a date range in a DateIntervalModel. Saved
 * conditions hold millisecond timestamps. getFilterValue turns the first two conditions for the
 * field into a "yyyy-MM-dd#yyyy-MM-dd" string, leaving one side empty for an open range, and
 * createModelView splits that string on "#" into the start and end edits. getConditions goes the
 * other way: it takes the model's millisecond pair and emits the lower bound with comparison 4 and
 * the upper with comparison 6, filling the second condition only when both ends are set.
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

/**
 * 日期区间类型的展现
 */
public class DateIntervalPresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object fieldInfo) {
        return isDateIntervalField((FilterModelViewArg) fieldInfo);
    }

    public boolean isDateIntervalField(FilterModelViewArg fieldInfo) {
        return fieldInfo != null
                && fieldInfo.filterItem != null
                && fieldInfo.filterItem.fieldType == 10;
    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg arg) {
        DateIntervalModel dateIntervalModel = new DateIntervalModel(context, false);
        String filterValue = getFilterValue(arg.filterItem, arg.conditions);
        if (filterValue != null) {
            // Every non-null string from getFilterValue holds a "#". At index 0 only the end is
            // filled, at the last index only the start, and elsewhere both; for example, a
            // 21-character value with "#" at index 10 gives ten characters to each edit.
            int startAndEndDivisionIndex = filterValue.indexOf("#");
            int length = filterValue.length();
            if (startAndEndDivisionIndex == 0) {//只有结束日期
                dateIntervalModel.getEndEdit().setText(filterValue.substring(1));
            } else if (startAndEndDivisionIndex == length - 1) {//只有开始日期
                dateIntervalModel.getStartEdit().setText(filterValue.substring(0, length - 1));
            } else {
                dateIntervalModel.getStartEdit().setText(filterValue.substring(0, startAndEndDivisionIndex));
                dateIntervalModel.getEndEdit().setText(filterValue.substring(startAndEndDivisionIndex + 1, length));
            }
        }
        return dateIntervalModel;
    }

    @Override
    protected void bindModelView(CrmModelView modelView, FilterModelViewArg arg) {

    }

    @Override
    protected String getFilterValue(FilterItemInfo filterItem, List<FilterConditionInfo> conditions) {
        // Returns null when there are no conditions or none has this field's name.
        if (conditions == null || conditions.size() == 0) {
            return null;
        } else {
            // -1 marks a missing bound, so a stored start timestamp of -1 also returns null.
            long startValue = -1; //33033131，33033131#，#3303331
            for (int i = 0; i < conditions.size(); i++) {
                if (TextUtils.equals(filterItem.fieldName, conditions.get(i).fieldName)) {
                    // The first condition named after the field gives the start, and the next one
                    // with that name, if any, gives the end; filterValue must be numeric text or
                    // Long.valueOf throws NumberFormatException.
                    startValue = Long.valueOf(conditions.get(i).filterValue);
                    long endValue = -1;
                    for (int j = i + 1; j < conditions.size(); j++) {
                        if (TextUtils.equals(filterItem.fieldName, conditions.get(j).fieldName)) {
                            endValue = Long.valueOf(conditions.get(j).filterValue);
                            break;
                        }
                    }

                    if (startValue == -1) {
                        return null;
                    } else {
                        // SimpleDateFormat uses the default time zone, so the day shown for a
                        // timestamp depends on the device's zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // A lone bound with comparison 4 is a start and goes before "#"; any other
                        // comparison makes it an end after "#".
                        if (startValue != -1 && endValue == -1) {
                            if (conditions.get(i).comparison == 4) {
                                return format.format(new Date(startValue)) + "#";
                            } else {
                                return "#" + format.format(new Date(startValue));
                            }
                        }
                        // Two bounds are ordered earlier first; for example, start 2000 ms and end
                        // 1000 ms give the date of 1000 ms, then "#", then the date of 2000 ms.
                        return startValue > endValue ? (format.format(new Date(endValue)) + "#" + format.format(new Date(startValue))) : format.format(new Date(startValue)) + "#" + format.format(new Date(endValue));
                    }
                }
            }
            return null;
        }
    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView dateIntervalModel, FilterModelViewArg arg) {
        return super.buildResultArg(getConditions(dateIntervalModel));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        FilterConditionInfo[] result = new FilterConditionInfo[]{new FilterConditionInfo(), new FilterConditionInfo()};
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getTagNoCheckType();

        result[0].fieldName = filterItemInfo.fieldName;
        result[0].filterValue = null;
        result[1].fieldName = null;

        DateIntervalModel model = (DateIntervalModel) modelView;
        if (!model.isEmpty()) {
            // The checks below treat -1 in either slot of the start/end pair as an unset side, and
            // add nothing if both are -1.
            long[] modelValue = model.getTimeMillis();
            if (-1 != modelValue[0] || -1 != modelValue[1]) {
                // A single end becomes one condition with comparison 6, and a single start becomes
                // one with comparison 4.
                if (-1 == modelValue[0]) {//前面为空
                    result[0].filterValue = String.valueOf(modelValue[1]);
                    result[0].comparison = 6;
                } else if (-1 == modelValue[1]) {//后面为空
                    result[0].filterValue = String.valueOf(modelValue[0]);
                    result[0].comparison = 4;
                } else if (modelValue[0] > modelValue[1]) {
                    result[0].filterValue = String.valueOf(modelValue[1]);
                    result[0].comparison = 4;
                    result[1].fieldName = filterItemInfo.fieldName;
                    result[1].filterValue = String.valueOf(modelValue[0]);
                    result[1].comparison = 6;
                } else {
                    result[0].filterValue = String.valueOf(modelValue[0]);
                    result[0].comparison = 4;
                    result[1].fieldName = filterItemInfo.fieldName;
                    result[1].filterValue = String.valueOf(modelValue[1]);
                    result[1].comparison = 6;
                }
            }
        }
        return result;
    }
}
