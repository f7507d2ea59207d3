/*
 * Handles a field of type 3 with a min/max number editor, converting between the editor's
 * "min#max" text and up to two conditions on the field. getConditionInfos writes the lower bound
 * first with comparison 4 and the upper bound second with comparison 6, ordering them by float
 * value. findFilterValue takes the first two conditions whose field name matches and rebuilds the
 * "min#max" text, which createView splits back into the two edit boxes. Values pass through as the
 * stored strings and are never reformatted.
 */
package com.sybefen.plugin.crm.custom_filter.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.NumIntervalModel;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class FloatIntervalPresenter extends BaseFilterPresenter {
    @Override
    public boolean isApplicable(Object arg) {
        return isFloatIntervalFilter((FilterModelViewArg) arg);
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
        NumIntervalModel numIntervalModel = new NumIntervalModel(context, true);

        String filterValue = findFilterValue(arg.itemInfo, arg.conditions);
        // Non-null results always contain "#": at index 0 only a max is set, at the last position
        // only a min, and anywhere else both are set.
        if (filterValue != null) {
            int index = filterValue.indexOf("#");
            int len = filterValue.length();
            //起始与截止
            if (index == 0)
                numIntervalModel.getMaxEdit().setText(filterValue.substring(1));
            else if (index == len - 1)
                numIntervalModel.getMinEdit().setText(filterValue.substring(0, len - 1));
            else {
                numIntervalModel.getMinEdit().setText(filterValue.substring(0, index));
                numIntervalModel.getMaxEdit().setText(filterValue.substring(index + 1, len));
            }
        }

        return numIntervalModel;
    }

    @Override
    protected String findFilterValue(FilterItemInfo itemInfo, List<FilterConditionInfo> conditions) {
        if (conditions == null || conditions.size() == 0)
            return null;

        //用于存放最大值与最小值
        String minString = "-1";
        String maxString = "-1";

        // i survives the loop as the index of the first match, or as size if there is none; the
        // search for a second match starts after it.
        int i = 0, j = 0;
        for (int size = conditions.size(); i < size; i++)
            if (TextUtils.equals(itemInfo.fieldName, conditions.get(i).fieldName)) {
                minString = conditions.get(i).filterValue;
                break;
            }
        //看是否有最大值
        for (j = i + 1; j < conditions.size(); j++)
            if (TextUtils.equals(itemInfo.fieldName, conditions.get(j).fieldName)) {
                maxString = conditions.get(j).filterValue;
                break;
            }

        // The string "-1" marks that no first match was found, so null is returned when no
        // condition names this field.
        if (minString.equals("-1"))
            return null;

        if (!minString.equals("-1") && maxString.equals("-1")) {
            //只有一个值时，按比较方式决定是起始还是截止
            if (conditions.get(i).comparison == 4)
                return minString + "#";
            else
                return "#" + minString;
        }

        //起始值比截止值大的情况
        if (Float.valueOf(minString) > Float.valueOf(maxString))
            return maxString + "#" + minString;

        // Ordering is numeric, not textual. Stored "10" then "2.5" is swapped above into "2.5#10",
        // while "2.5" then "10" reaches here and also gives "2.5#10". Both strings must parse as
        // floats, or Float.valueOf throws.
        return minString + "#" + maxString;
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

        NumIntervalModel model = (NumIntervalModel) view;
        if (!model.isEmpty()) {
            // The parsing below needs value to contain "#". A leading "#" means only a max was
            // typed, and a trailing one means only a min.
            String value = model.getValue();
            int index = value.indexOf("#");
            int l = value.length();
            if (index == 0) {
                //截止
                infos[0].filterValue = value.substring(1, l);
                infos[0].comparison = 6;
            } else if (l - 1 == index) {
                //起始
                infos[0].filterValue = value.substring(0, l - 1);
                infos[0].comparison = 4;
            } else {
                //共同限制
                String min = value.substring(0, index);
                String max = value.substring(index + 1, l);

                // Example: "10#2.5" parses min 10 and max 2.5, so slot 0 gets "2.5" with
                // comparison 4 and slot 1 gets "10" with comparison 6. The typed strings
                // themselves are kept as the values.
                if (Float.valueOf(min) > Float.valueOf(max)) {
                    //起始为大，所以应该截止为小
                    infos[0].filterValue = max;
                    infos[0].comparison = 4;

                    infos[1].fieldName = itemInfo.fieldName;
                    infos[1].filterValue = min;
                    infos[1].comparison = 6;
                } else {
                    infos[0].filterValue = min;
                    infos[0].comparison = 4;

                    infos[1].fieldName = itemInfo.fieldName;
                    infos[1].filterValue = max;
                    infos[1].comparison = 6;
                }
            }
        }

        return infos;
    }

    public boolean isFloatIntervalFilter(FilterModelViewArg arg) {
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 3;
    }
}
