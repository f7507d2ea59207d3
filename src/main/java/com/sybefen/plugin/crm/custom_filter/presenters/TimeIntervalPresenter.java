/*
 * Handles date-range filters for items whose fieldType is 4. Stored conditions hold epoch
 * milliseconds as strings. findFilterValue gathers up to two for the field and renders them as
 * yyyy-MM-dd text joined by '#', which createFilterView splits into the start and end inputs.
 * getConditionInfos reads milliseconds back from DateIntervalModel and emits a start condition
 * with comparison 4 and an end condition with comparison 6, swapping the two when the start is
 * later.
 */
package com.sybefen.plugin.crm.custom_filter.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DateIntervalModel;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 时间段调整的Presenter
 */
public class TimeIntervalPresenter extends BaseFilterPresenter{

    @Override
    public boolean accept(Object modelViewArg) {
        FilterModelViewArg arg = (FilterModelViewArg) modelViewArg;
        return isTimeIntervalArg(arg);
    }

    @Override
    protected Object buildResult(ModelView modelView, Object arg) {
        return buildTimeIntervalResultArg(modelView, (FilterModelViewArg) arg);
    }

    public boolean isTimeIntervalArg(FilterModelViewArg arg){
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 4;
    }

    @Override
    protected void updateModelView(ModelView modelView, FilterModelViewArg arg) {

    }

    /**
     * 1.找到筛选的值,可能有2个
     * 2.通过筛选值的比较的类型判断开始时间和结束时间，初始化View
     */
    @Override
    public ModelView createFilterView(Context context, FilterModelViewArg arg){
        DateIntervalModel model = new DateIntervalModel(context, false);
        // getConditionInfos reads the field's name back from the view.
        model.setFieldData(arg.itemInfo);

        String filterValue = findFilterValue(arg.itemInfo, arg.conditions);
        if (filterValue != null) {
            // The position of '#' decides which inputs get text: "#B" fills only the end, "A#"
            // fills only the start, and "A#B" fills both.
            int dateDiv = filterValue.indexOf("#");
            int length = filterValue.length();
            if (dateDiv == 0) {//只显示终止时间
                model.getEndInput().setText(filterValue.substring(1));
            } else if (dateDiv == length - 1) {//只显示开始时间
                model.getStartInput().setText(filterValue.substring(0,
                        length - 1));
            } else {//显示开始时间和终止时间
                model.getStartInput().setText(
                        filterValue.substring(0, dateDiv));
                model.getEndInput().setText(
                        filterValue.substring(dateDiv + 1, length));
            }
        }

        return model;
    }

    /**
     * 在传入的集合中找到前两个与fieldName匹配的筛选条件,如果找到两个值,返回'#'拼接的值
     * 如只有一个,<b>注意比较类型，判断是开始值还是结束值</b>
     * @return 返回找到的值,没有找到返回null
     */
    @Override
    protected String findFilterValue(FilterItemInfo filterItemInfo, List<FilterConditionInfo> conditions){
        // A null or empty list yields null, and the view keeps blank inputs.
        if (conditions == null || conditions.size() == 0) {
            return null;
        }
        // -1 marks "not found" for both values, so later checks test against it.
        long value1 = -1;
        long value2 = -1;
        int i;
        for (i = 0; i < conditions.size(); i++) {
            if (TextUtils.equals(filterItemInfo.fieldName, conditions.get(i).fieldName)) {
                // Long.valueOf throws NumberFormatException if a matching condition's value is not
                // a decimal long.
                value1 = Long.valueOf(conditions.get(i).filterValue).longValue();
                break;
            }
        }
        // The second search starts just past the first match. If there was no first match, i
        // equals size and this loop does not run.
        for (int j = i + 1; j < conditions.size(); j++) {
            if (TextUtils.equals(filterItemInfo.fieldName, conditions.get(j).fieldName)) {
                value2 = Long.valueOf(conditions.get(j).filterValue).longValue();
                break;
            }
        }
        if (value1 == -1) {
            return null;
        }
        // Formatting uses the default locale and time zone, so the same milliseconds may show a
        // different day on another device.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (value1 != -1 && value2 == -1) {
            // With one value, comparison 4 on that condition marks it as a start and anything else
            // as an end, matching what getConditionInfos writes.
            if (conditions.get(i).comparison == 4) {
                return dateFormat.format(new Date(value1)) + "#";
            } else {
                return "#" + dateFormat.format(new Date(value1));
            }
        } else if (value1 > value2) {
            return dateFormat.format(new Date(value2)) + "#"
                    + dateFormat.format(new Date(value1));
        } else {
            return dateFormat.format(new Date(value1)) + "#"
                    + dateFormat.format(new Date(value2));
        }
    }


    protected FilterModelResultArg buildTimeIntervalResultArg(ModelView modelView, FilterModelViewArg arg) {
        return super.buildResultArg(getConditionInfos(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditionInfos(ModelView modelView) {
        FilterConditionInfo[] result = new FilterConditionInfo[2];
        result[0] = new FilterConditionInfo();
        result[1] = new FilterConditionInfo();
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getFieldData();
        result[0].fieldName = filterItemInfo.fieldName;
        result[0].filterValue = null;
        result[1].fieldName = null;//表示这个元素为空

        DateIntervalModel model = (DateIntervalModel) modelView;
        if (!model.isEmpty()) {
            // Each slot is -1 when that end of the range is unset.
            long[] value = model.getTimeMillis();
            if (-1 == value[0] && -1 == value[1]) {
                // 开始和结束时间都未设置，不添加条件
            } else if (-1 == value[0]) {
                // A lone end bound goes into the first slot with comparison 6, which
                // findFilterValue later renders as "#B".
                result[0].filterValue = value[1] + "";
                result[0].comparison = 6;
            } else if (-1 == value[1]) {
                // A lone start bound uses comparison 4, read back as "A#".
                result[0].filterValue = value[0] + "";
                result[0].comparison = 4;
            } else {
                // A start later than the end is swapped. For example, start 200 and end 100 give
                // slot 0 the value 100 with comparison 4, and slot 1 the value 200 with comparison
                // 6.
                if (value[0] > value[1]) {
                    result[0].filterValue = value[1] + "";
                    result[0].comparison = 4;
                    // Setting fieldName here is what turns the second slot from unused into a real
                    // condition.
                    result[1].fieldName = filterItemInfo.fieldName;
                    result[1].filterValue = value[0] + "";
                    result[1].comparison = 6;
                } else {
                    result[0].filterValue = value[0] + "";
                    result[0].comparison = 4;
                    result[1].fieldName = filterItemInfo.fieldName;
                    result[1].filterValue = value[1] + "";
                    result[1].comparison = 6;
                }
            }
        }

        return result;
    }
}
