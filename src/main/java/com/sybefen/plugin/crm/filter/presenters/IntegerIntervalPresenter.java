/*
 * Presents filter fields whose fieldType is 2 as a whole-number range in a NumIntervalModel built
 * with false as its flag. getFilterValue parses the first two saved conditions for the field as
 * ints and joins them into "min#max", leaving one side empty for an open range, and
 * createModelView splits that string into the min and max inputs. getConditions splits the model's
 * interval string the same way into a lower bound with comparison 4 and an upper bound with
 * comparison 6, ordering the two by their int values.
 */
package com.sybefen.plugin.crm.filter.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.modelviews.NumIntervalModel;
import com.sybefen.plugin.crm.filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;

import java.util.List;

/**
 * 整数区间类型的展现
 */
public class IntegerIntervalPresenter extends BaseFilterPresenter {

    @Override
    public boolean accepts(Object fieldInfo) {
        return isIntegerIntervalField((FilterModelViewArg) fieldInfo);
    }

    public boolean isIntegerIntervalField(FilterModelViewArg fieldInfo) {
        return fieldInfo != null
                && fieldInfo.filterItem != null
                && fieldInfo.filterItem.fieldType == 2;
    }

    @Override
    protected CrmModelView createModelView(Context context, FilterModelViewArg arg) {
        NumIntervalModel numIntervalModel = new NumIntervalModel(context, false);
        String filterValue = getFilterValue(arg.filterItem, arg.conditions);
        if (filterValue != null) {
            // Every non-null string from getFilterValue holds a "#". Index 0 means only a max, the
            // last index only a min, and elsewhere both; for example, "3#12" fills min with "3"
            // and max with "12".
            int startAndEndDivisionIndex = filterValue.indexOf("#");
            int length = filterValue.length();
            if (startAndEndDivisionIndex == 0) {//只有最大值
                numIntervalModel.getMaxInput().setText(filterValue.substring(1));
            } else if (startAndEndDivisionIndex == length - 1) {//只有最小值
                numIntervalModel.getMinInput().setText(filterValue.substring(0, length - 1));
            } else {
                numIntervalModel.getMinInput().setText(filterValue.substring(0, startAndEndDivisionIndex));
                numIntervalModel.getMaxInput().setText(filterValue.substring(startAndEndDivisionIndex + 1, length));
            }
        }
        return numIntervalModel;
    }

    @Override
    protected void bindModelView(CrmModelView numIntervalModel, FilterModelViewArg arg) {

    }

    @Override
    protected String getFilterValue(FilterItemInfo filterItem, List<FilterConditionInfo> conditions) {
        // Returns null when there are no conditions or none has this field's name.
        if (conditions == null || conditions.size() == 0) {
            return null;
        } else {
            // -1 marks a missing bound, so a stored start of -1 returns null and a stored end of
            // -1 counts as absent.
            int startValue = -1; //33033131，33033131#，#3303331
            for (int i = 0; i < conditions.size(); i++) {
                if (TextUtils.equals(filterItem.fieldName, conditions.get(i).fieldName)) {
                    // filterValue must be whole-number text within int range, or Integer.valueOf
                    // throws NumberFormatException.
                    startValue = Integer.valueOf(conditions.get(i).filterValue);
                    int endValue = -1;
                    for (int j = i + 1; j < conditions.size(); j++) {
                        if (TextUtils.equals(filterItem.fieldName, conditions.get(j).fieldName)) {
                            endValue = Integer.valueOf(conditions.get(j).filterValue);
                            break;
                        }
                    }

                    if (startValue == -1) {
                        return null;
                    } else {
                        // A lone bound with comparison 4 is a minimum and goes before "#"; any
                        // other comparison makes it a maximum after "#".
                        if (startValue != -1 && endValue == -1) {
                            if (conditions.get(i).comparison == 4) {
                                return String.valueOf(startValue) + "#";
                            } else {
                                return "#" + String.valueOf(startValue);
                            }
                        }
                        // Bounds are rebuilt from the parsed ints and joined smaller first, so
                        // stored "012" and "5" give "5#12".
                        return startValue > endValue ? (endValue + "#" + startValue) : startValue + "#" + endValue;
                    }
                }
            }
            return null;
        }
    }

    @Override
    protected FilterModelResultArg buildResultArg(CrmModelView numIntervalModel, FilterModelViewArg arg) {
        return super.buildResultArg(getConditions(numIntervalModel));
    }

    @Override
    protected FilterConditionInfo[] getConditions(CrmModelView modelView) {
        FilterConditionInfo[] result = new FilterConditionInfo[]{new FilterConditionInfo(), new FilterConditionInfo()};
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getTagNoCheckType();

        result[0].fieldName = filterItemInfo.fieldName;
        result[0].filterValue = null;
        result[1].fieldName = null;

        NumIntervalModel model = (NumIntervalModel) modelView;
        if (!model.isEmpty()) {
            // The interval string is read with the same "min#max" layout that createModelView
            // fills.
            String modelValue = model.getIntervalValue();
            int startAndEndDivisionIndex = modelValue.indexOf("#");
            int length = modelValue.length();
            if (startAndEndDivisionIndex == 0) {//前面为空
                result[0].filterValue = modelValue.substring(1, length);
                result[0].comparison = 6;
            } else if (length - 1 == startAndEndDivisionIndex) {//后面为空
                result[0].filterValue = modelValue.substring(0, length - 1);
                result[0].comparison = 4;
            } else {
                String modelValue1 = modelValue.substring(0, startAndEndDivisionIndex);
                String modelValue2 = modelValue.substring(startAndEndDivisionIndex + 1, length);
                // Integer parsing orders the bounds, so "12#5" is sent as "5" with comparison 4
                // and "12" with comparison 6. The typed text is kept, and text outside int range
                // throws NumberFormatException.
                if (Integer.valueOf(modelValue1) > Integer.valueOf(modelValue2)) {
                    result[0].filterValue = modelValue2;
                    result[0].comparison = 4;
                    result[1].fieldName = filterItemInfo.fieldName;
                    result[1].filterValue = modelValue1;
                    result[1].comparison = 6;
                } else {
                    result[0].filterValue = modelValue1;
                    result[0].comparison = 4;
                    result[1].fieldName = filterItemInfo.fieldName;
                    result[1].filterValue = modelValue2;
                    result[1].comparison = 6;
                }
            }
        }
        return result;
    }
}
