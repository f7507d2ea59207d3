/*
 * Turns one duplicate-check hit into a display bean. buildResultItem pairs each field definition
 * in udfs with the hit's value for the same field name. It formats that value in place through
 * formatFieldValue, then files the pair as the title field, the DealStatus field or an ordinary
 * field. formatFieldValue switches on the numeric field type and overwrites mFieldvalue.mValue
 * with display text, so the value objects held by the CheckRepeatResultInfo change as well. Field
 * types the switch does not list keep their raw value.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult;

import android.text.TextUtils;

import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatResultInfo;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeHandler;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataHelper;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckRepeatFieldUtils {

    // 填充查重结果列表项的标题和附加信息
    public static CheckResultItemBean buildResultItem(ServiceObjectType objectType, ArrayList<UserDefinedFieldInfo> udfs
            , CheckRepeatResultInfo resultInfo) {
        CheckResultItemBean resultItemBean = new CheckResultItemBean();
        resultItemBean.objectType = objectType;
        resultItemBean.resultInfo = resultInfo;
        // Index the hit's values by field name so each definition finds its value in one lookup;
        // if two values share a name, the later one wins.
        Map<String, UserDefineFieldDataInfo> valueMap = new HashMap<>();
        if (resultInfo.getDuplicateSearchDatas() != null) {
            for (UserDefineFieldDataInfo ud : resultInfo.getDuplicateSearchDatas()) {
                valueMap.put(ud.mFieldname, ud);
            }
        }

        List<FieldModelViewArg> fieldList = new ArrayList<>();
        // The output keeps the order of udfs, so ordinary fields appear in definition order, not
        // in the order the server returned them.
        for (UserDefinedFieldInfo info : udfs) {
            FieldModelViewArg arg = new FieldModelViewArg();
            arg.fieldInfo = info;
            // This is null when the hit carries no value for the field; formatFieldValue then
            // leaves it alone and the field is still listed.
            arg.dataInfo = valueMap.get(info.mFieldname);

            formatFieldValue(arg);

            // The title comes from SalesClueName for sales clues and from Name for every other
            // object type.
            String titleFieldName = "Name";
            switch (objectType) {
                case SalesClue:
                    titleFieldName = "SalesClueName";
                    break;
            }

            // 设置标题字段
            if (TextUtils.equals(info.mFieldname, titleFieldName)) {
                // If udfs holds the title field more than once, the last occurrence replaces the
                // earlier ones; the same holds for DealStatus.
                resultItemBean.primaryField = arg;
            }
            else if (TextUtils.equals(info.mFieldname, "DealStatus")) {
                // 设置附加信息字段
                resultItemBean.secondaryField = arg;
            }
            else {
                fieldList.add(arg);
            }
        }
        resultItemBean.fieldList = fieldList;
        return resultItemBean;
    }

    private static void formatFieldValue(FieldModelViewArg arg) {
        // Only a value object is required here; mValue itself may still be null, and each case
        // below handles that on its own.
        if (arg == null || arg.dataInfo == null || arg.fieldInfo == null || arg.dataInfo.mFieldvalue == null) {
            return;
        }
        switch (arg.fieldInfo.mFieldtype) {
            case 16:
                // 多个名称以"/"连接
                if (arg.dataInfo.mFieldvalue.mNames != null && !arg.dataInfo.mFieldvalue.mNames.isEmpty()) {
                    StringBuilder joined = new StringBuilder();
                    for (int i = 0; i < arg.dataInfo.mFieldvalue.mNames.size(); i++) {
                        String desc = arg.dataInfo.mFieldvalue.mNames.get(i);
                        if (i == arg.dataInfo.mFieldvalue.mNames.size() - 1) {
                            joined.append(desc);
                        }
                        else {
                            joined.append(desc).append("/");
                        }
                    }
                    arg.dataInfo.mFieldvalue.mValue = joined.toString();
                }
                break;
            case 12://日期
                if(!TextUtils.isEmpty(arg.dataInfo.mFieldvalue.mValue)) {
                    // Expects year-month-day text such as "2020-05-07"; each part is normalised
                    // before the short date is built, and text with fewer than three parts stays
                    // unchanged.
                    String[] vs = arg.dataInfo.mFieldvalue.mValue.split("-");
                    if(vs.length>=3){
                        WheelTimeHolder timeHolder = new WheelTimeHolder();
                        timeHolder.year = CustomFieldUtils.normalizeUnknownValue(vs[0]);
                        timeHolder.month = CustomFieldUtils.normalizeUnknownValue(vs[1]);
                        timeHolder.day = CustomFieldUtils.normalizeUnknownValue(vs[2]);
                        arg.dataInfo.mFieldvalue.mValue = WheelTimeUtils.toShortDateString(timeHolder);
                    }
                }
                break;
            case 14://级联
                //地区字段特殊处理
                if (TextUtils.equals(arg.fieldInfo.mFieldname, "Area")) {
                    CityCascadeHandler.fillFieldValue(arg);
                }
                else {
                    arg.dataInfo.mFieldvalue.mValue = OldCascadeDataHelper.getDisplayValue(arg.fieldInfo, arg.dataInfo);
                }
                break;
            case 15://日期和时间
                // vT starts at the sentinel, so an unparsable or null mValue leaves it there; a
                // value equal to the sentinel is also skipped, and the raw text stays in place.
                long vT = 946656000000L;
                try {
                    vT = Long.valueOf(arg.dataInfo.mFieldvalue.mValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (vT != 946656000000L) {
                    // The millisecond value is shown in the device's default time zone as
                    // minutes-precision text.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    arg.dataInfo.mFieldvalue.mValue = sdf.format(new Date(vT));
                }
                break;
            // Normalises first so that formatGroupedInteger gets a plain numeric string.
            case 6:
                // 数字
                if (!TextUtils.isEmpty(arg.dataInfo.mFieldvalue.mValue)) {
                    String vs = CrmStrUtils.stripTrailingDot(arg.dataInfo.mFieldvalue.mValue);
                    arg.dataInfo.mFieldvalue.mValue = CrmStrUtils.formatGroupedInteger(vs);
                }
                break;
            case 7:
                if (!TextUtils.isEmpty(arg.dataInfo.mFieldvalue.mValue)) {
                    // Compared as a string before parsing; the sentinel text stays unformatted,
                    // and anything else is parsed as epoch milliseconds and shown as a date only.
                    if (!"946656000000".equals(arg.dataInfo.mFieldvalue.mValue)) {//不是2000-1-1[一个无效的 默认值]
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        arg.dataInfo.mFieldvalue.mValue = sdf.format(new Date(ReflectXUtils.parseLong(arg.dataInfo.mFieldvalue.mValue)));
                    }
                }
                break;
            case 8:
            case 22: {
                // Single-select: the stored item code is replaced by the matching item's name, and
                // "--" is shown when no item matches or the matched name is empty.
                String value = "";
                for (EnumDetailInfo i : arg.fieldInfo.mEnumdetails) {
                    if (TextUtils.equals(i.mItemcode, arg.dataInfo.mFieldvalue.mValue)) {
                        value = i.mItemname;
                        break;
                    }
                }
                arg.dataInfo.mFieldvalue.mValue = TextUtils.isEmpty(value) ? "--" : value;
                break;
            }
            case 9:
                // Multi-select: names are collected in enum-definition order, not the order of
                // mValues, and joined with commas; codes with no matching item are dropped, so no
                // match gives an empty string.
                if (arg.dataInfo.mFieldvalue.mValues != null) {
                    List<String> values = new ArrayList<>();
                    for (EnumDetailInfo i : arg.fieldInfo.mEnumdetails) {
                        if (arg.dataInfo.mFieldvalue.mValues.contains(i.mItemcode)) {
                            values.add(i.mItemname);
                        }
                    }
                    arg.dataInfo.mFieldvalue.mValue = TextUtils.join(",", values);
                }
                break;
        }
    }
}
