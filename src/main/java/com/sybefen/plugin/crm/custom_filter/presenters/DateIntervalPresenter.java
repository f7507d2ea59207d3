/*
 * Maps a field of type 10 to a start/end date picker and converts between the picker and up to two
 * conditions on that field. getConditionInfos emits the start bound first with comparison 4 and
 * the end bound second with comparison 6, both as epoch-millisecond strings. findFilterValue reads
 * these back as the first and second conditions matching the field name. It encodes them as
 * "start#end" text in yyyy-MM-dd form, leaving one side blank when only one bound exists.
 * createView splits that text at "#" to fill the two inputs.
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

public class DateIntervalPresenter extends BaseFilterPresenter {
    @Override
    public boolean isApplicable(Object arg) {
        return isDateIntervalFilter((FilterModelViewArg) arg);
    }

    @Override
    protected Object buildResult(ModelView view, Object arg) {
        return buildResultArg(view, (FilterModelViewArg) arg);
    }

    @Override
    protected void initView(ModelView view, FilterModelViewArg arg) {

    }

    @Override
    protected ModelView createView(Context context, FilterModelViewArg arg) {
        DateIntervalModel dateIntervalModel = new DateIntervalModel(context, false);

        String filterValue = findFilterValue(arg.itemInfo, arg.conditions);
        // Every non-null result of findFilterValue contains "#", so index is never -1 here. A
        // leading "#" means only an end date, a trailing one means only a start date, and "a#b"
        // fills both inputs.
        if (filterValue != null) {
            int index = filterValue.indexOf("#");
            int len = filterValue.length();
            //起始与截止
            if (index == 0)
                dateIntervalModel.getEndInput().setText(filterValue.substring(1));
            else if (index == len - 1)
                dateIntervalModel.getStartInput().setText(filterValue.substring(0, len - 1));
            else {
                dateIntervalModel.getStartInput().setText(filterValue.substring(0, index));
                dateIntervalModel.getEndInput().setText(filterValue.substring(index + 1, len));
            }
        }

        return dateIntervalModel;
    }

    @Override
    protected String findFilterValue(FilterItemInfo itemInfo, List<FilterConditionInfo> conditions) {
        if (conditions == null || conditions.size() == 0)
            return null;

        //用于存放最大值与最小值
        long minDateLong = -1;
        long maxDateLong = -1;

        // i is kept after the loop: it points at the first matching condition, or equals size when
        // none matched, and the search for the second bound starts just past it.
        int i = 0, j = 0;
        for (int size = conditions.size(); i < size; i++) {
            //按字符串比较，看是否有最小时间
            if (TextUtils.equals(itemInfo.fieldName, conditions.get(i).fieldName)) {
                // The stored value must be a decimal long, because Long.valueOf throws
                // NumberFormatException otherwise.
                minDateLong = Long.valueOf(conditions.get(i).filterValue);
                break;
            }
        }
        //看是否有最大时间
        for (j = i + 1; j < conditions.size(); j++)
            if (TextUtils.equals(itemInfo.fieldName, conditions.get(j).fieldName)) {
                maxDateLong = Long.valueOf(conditions.get(j).filterValue);
                break;
            }

        if (minDateLong == -1)
            return null;

        // The formatter uses the device's default locale and time zone, so the day shown for a
        // given millisecond value depends on them.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Here conditions.get(i) is the single match; comparison 4 puts the date before "#", and
        // any other comparison puts it after.
        if (minDateLong != -1 && maxDateLong == -1) {
            //只有一个值时，按比较方式决定是起始还是截止
            if (conditions.get(i).comparison == 4)
                return simpleDateFormat.format(new Date(minDateLong)) + "#";
            else
                return "#" + simpleDateFormat.format(new Date(minDateLong));
        }

        //起始日期比截止日期大的情况
        if (minDateLong > maxDateLong)
            return simpleDateFormat.format(new Date(maxDateLong)) + "#" + simpleDateFormat.format(new Date(minDateLong));

        // Reached when both bounds exist and min is no greater than max. With reversed inputs, the
        // branch above swaps them, so the earlier date is always left of "#".
        return simpleDateFormat.format(new Date(minDateLong)) + "#" + simpleDateFormat.format(new Date(maxDateLong));
    }

    protected FilterModelResultArg buildResultArg(ModelView view, FilterModelViewArg arg) {
        return super.createResultArg(getConditionInfos(view));
    }

    @Override
    protected FilterConditionInfo[] getConditionInfos(ModelView view) {
        FilterConditionInfo[] infos = {new FilterConditionInfo(), new FilterConditionInfo()};
        FilterItemInfo itemInfo = (FilterItemInfo) view.getFieldData();

        infos[0].fieldName = itemInfo.fieldName;
        infos[0].filterValue = null;

        infos[1].fieldName = null;

        DateIntervalModel model = (DateIntervalModel) view;
        if (!model.isEmpty()) {
            // getTimeMillis gives {start, end}, with -1 marking an unset side; when both are
            // unset, the array is returned with a null value and no comparison.
            long[] rangeDate = model.getTimeMillis();
            if (-1 == rangeDate[0] && -1 == rangeDate[1])
                return infos;

            if (-1 == rangeDate[0]) {
                //截止
                infos[0].filterValue = rangeDate[1] + "";
                infos[0].comparison = 6;
            } else if (-1 == rangeDate[1]) {
                //起始
                infos[0].filterValue = rangeDate[0] + "";
                infos[0].comparison = 4;
            } else {
                //共同限制
                if (rangeDate[0] > rangeDate[1]) {
                    infos[0].filterValue = rangeDate[1] + "";
                    infos[0].comparison = 4;

                    infos[1].fieldName = itemInfo.fieldName;
                    infos[1].filterValue = rangeDate[0] + "";
                    infos[1].comparison = 6;
                } else {
                    infos[0].filterValue = rangeDate[0] + "";
                    infos[0].comparison = 4;

                    infos[1].fieldName = itemInfo.fieldName;
                    infos[1].filterValue = rangeDate[1] + "";
                    infos[1].comparison = 6;
                }
            }
        }

        return infos;
    }

    public boolean isDateIntervalFilter(FilterModelViewArg arg) {
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 10;
    }
}
