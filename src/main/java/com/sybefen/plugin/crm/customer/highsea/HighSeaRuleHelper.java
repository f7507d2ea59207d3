package com.sybefen.plugin.crm.customer.highsea;

import android.text.TextUtils;

import com.sybefen.plugin.crm.basic_setting.beans.RecyclingFilterInfo;
import com.sybefen.plugin.crm.basic_setting.beans.RecyclingRemindRuleInfo;
import com.sybefen.plugin.crm.basic_setting.beans.RecyclingRuleInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Turns a RecyclingRuleInfo into one line of text: a description of its filter conditions, a
 * comma, and then a description of how and when matching customers are recycled. Each filter is
 * matched by field name against the custom field definitions. A matching definition's type code
 * picks a compare category, which decides the operator wording and how the stored value is shown;
 * two built-in field names without a definition are handled through the nested enums instead.
 * Operators and values are looked up by fixed integer codes, and unknown codes fall back to a
 * placeholder operator, to the TEXT category or to NO_DEAL.
 */
public class HighSeaRuleHelper {
    /**
     * Built-in creation-time field, used when no custom definition matches; its fieldType 7 is a
     * code that getCompareType maps to DATE.
     */
    private enum CreateTime {
        UN_KNOW;

        static String fieldName = "CreateTime";
        static int fieldType = 7;
        static String fieldCaption = "\u521b\u5efa\u65f6\u95f4";
    }

    /**
     * Built-in deal status field with fixed item codes 1 to 3; its fieldType 8 is a code that
     * getCompareType maps to SELECT.
     */
    private enum DealStatus {
        NO_DEAL(1, "\u672a\u6210\u4ea4"),
        ONE_DEAL(2, "\u5df2\u6210\u4ea4"),
        MULTI_DEAL(3, "\u591a\u6b21\u6210\u4ea4");

        static String fieldName = "DealStatus";
        static int fieldType = 8;
        static String fieldCaption = "\u6210\u4ea4\u72b6\u6001";
        int itemCode;
        String itemName;

        DealStatus(int itemCode, String itemName) {
            this.itemCode = itemCode;
            this.itemName = itemName;
        }

        /**
         * Overloads the generated valueOf(String); any code outside 1 to 3 returns NO_DEAL instead
         * of failing.
         */
        public static DealStatus valueOf(int itemCode) {
            for (DealStatus status : values()) {
                if (status.itemCode == itemCode) {
                    return status;
                }
            }
            return NO_DEAL;
        }
    }

    /**
     * Returns null for a null rule; otherwise returns the filter text and the rule type text
     * joined by a comma.
     */
    public static String buildRuleText(final RecyclingRuleInfo ruleInfo, List<UserDefinedFieldInfo> fieldInfoList) {
        String filterText = null;
        if (ruleInfo != null) {
            List<RecyclingFilterInfo> filterInfoList = ruleInfo.getRecyclingFilterInfoList();
            filterText = String.format(Locale.getDefault(), "%1$s,%2$s", buildFilterText(filterInfoList, fieldInfoList),
                    describeRuleType(ruleInfo));
        }
        return filterText;
    }

    /**
     * Type 1 gives fixed text with no day counts; types 2 and 3 insert the deal days or the
     * follow-up days; any other type inserts their sum, so follow-up 10 and deal 20 give 30. Every
     * timed text also inserts the remind days.
     */
    private static String describeRuleType(final RecyclingRuleInfo ruleInfo) {
        String ruleTypeText;
        int remindDays = getRemindDays(ruleInfo);
        switch (ruleInfo.getRecyclingRuleType()) {
            case 1:
                ruleTypeText = "\u4e0d\u81ea\u52a8\u56de\u6536";
                break;
            case 2:
                ruleTypeText = String.format(Locale.getDefault(),
                        "%1$d\u5929%2$s,\u81ea\u52a8\u6536\u56de\u5230\u516c\u6d77;\u63d0\u524d%3$d\u5929\u63d0\u9192\u5ba2\u6237\u8d1f\u8d23\u4eba",
                        ruleInfo.getDealDays(), "\u6ca1\u6709\u65b0\u7684\u6210\u4ea4", remindDays);
                break;
            case 3:
                ruleTypeText = String.format(Locale.getDefault(),
                        "%1$d\u5929%2$s,\u81ea\u52a8\u6536\u56de\u5230\u516c\u6d77;\u63d0\u524d%3$d\u5929\u63d0\u9192\u5ba2\u6237\u8d1f\u8d23\u4eba",
                        ruleInfo.getFollowUpDays(), "\u672a\u8ddf\u8fdb", remindDays);
                break;
            default:
                ruleTypeText = String.format(Locale.getDefault(),
                        "%1$d\u5929%2$s,\u81ea\u52a8\u6536\u56de\u5230\u516c\u6d77;\u63d0\u524d%3$d\u5929\u63d0\u9192\u5ba2\u6237\u8d1f\u8d23\u4eba",
                        ruleInfo.getFollowUpDays() + ruleInfo.getDealDays(),
                        "\u6ca1\u6709\u65b0\u7684\u6210\u4ea4\u6216\u672a\u8ddf\u8fdb", remindDays);
                break;
        }
        return ruleTypeText;
    }

    /**
     * Only the first remind rule counts; a null or empty list gives 0 days.
     */
    private static int getRemindDays(final RecyclingRuleInfo ruleInfo) {
        List<RecyclingRemindRuleInfo> remindRuleInfoList = ruleInfo.getRemindRuleInfoList();
        if (remindRuleInfoList != null && remindRuleInfoList.size() > 0) {
            return remindRuleInfoList.get(0).getRemindDays();
        } else {
            return 0;
        }
    }

    /**
     * A null or empty filter list gives a fixed whole-set caption; otherwise the item texts are
     * joined with a separator placed only between items, so three filters get two separators.
     */
    private static String buildFilterText(List<RecyclingFilterInfo> recyclingFilterInfolist, List<UserDefinedFieldInfo> fieldInfolist) {
        StringBuilder stringBuilder = new StringBuilder();
        String filterText = null;
        if (recyclingFilterInfolist == null || recyclingFilterInfolist.size() == 0) {
            filterText = stringBuilder.append("\u5168\u90e8\u5ba2\u6237").toString();
        } else {
            for (int i = 0; i < recyclingFilterInfolist.size(); i++) {
                RecyclingFilterInfo filterInfo = recyclingFilterInfolist.get(i);
                String filterItemText = buildFilterItemText(findFieldByName(filterInfo.getFieldName(), fieldInfolist), filterInfo);
                stringBuilder.append(filterItemText);

                if (i < recyclingFilterInfolist.size() - 1) {
                    stringBuilder.append(" 且 ");
                }
            }
            filterText = stringBuilder.toString();
        }
        return filterText;
    }

    private static String buildFilterItemText(UserDefinedFieldInfo fieldInfo, RecyclingFilterInfo recyclingFilterInfo) {
        String fieldCaption = null;
        String compareText = null;
        String fieldValue = null;
        // Without a definition, only the two built-in names are recognised; any other name leaves
        // caption, operator and value null, and String.format prints each null as the text null.
        if (fieldInfo == null) {
            String fieldName = recyclingFilterInfo.getFieldName();
            if (TextUtils.equals(fieldName, DealStatus.fieldName)) {
                fieldCaption = DealStatus.fieldCaption;
                compareText = getCompareText(CompareType.SELECT, recyclingFilterInfo.getCompare());
                // The deal status value must parse as a decimal integer; a null or non-numeric
                // value makes Integer.valueOf throw NumberFormatException.
                fieldValue = DealStatus.valueOf(Integer.valueOf(recyclingFilterInfo.getFieldValue()).intValue()).itemName;
            } else if (TextUtils.equals(fieldName, CreateTime.fieldName)) {
                fieldCaption = CreateTime.fieldCaption;
                compareText = getCompareText(CompareType.DATE, recyclingFilterInfo.getCompare());
                // Each '|' in the date value is replaced by '-', so a|b becomes a-b; a null value
                // stays null.
                fieldValue = recyclingFilterInfo.getFieldValue() != null ? recyclingFilterInfo.getFieldValue().replace('|', '-') : null;
            }
        } else {
            // A matching definition supplies its own caption, and its type code decides both the
            // operator wording and the value formatting.
            fieldCaption = fieldInfo.mFieldcaption;
            compareText = getCompareText(getCompareType(fieldInfo), recyclingFilterInfo.getCompare());
            fieldValue = getFilterValueText(fieldInfo, recyclingFilterInfo);
        }

        return String.format(Locale.getDefault(), "%1$s%2$s%3$s", fieldCaption, compareText, fieldValue);
    }

    /**
     * Returns the first definition whose mFieldname equals the name, or null when the name is
     * empty, the list is null or nothing matches.
     */
    private static UserDefinedFieldInfo findFieldByName(String fieldName, List<UserDefinedFieldInfo> fieldInfolist) {
        UserDefinedFieldInfo userDefinedFieldInfo = null;
        if (!TextUtils.isEmpty(fieldName) && fieldInfolist != null) {
            for (UserDefinedFieldInfo fieldInfo : fieldInfolist) {
                if (TextUtils.equals(fieldName, fieldInfo.mFieldname)) {
                    userDefinedFieldInfo = fieldInfo;
                    break;
                }
            }
        }
        return userDefinedFieldInfo;
    }

    enum CompareType {
        TEXT, NUMBER, SELECT, DATE
    }

    /**
     * Field type codes 4 to 6 map to NUMBER, 7 and 15 to DATE, and 8, 9 and 13 to SELECT; the
     * listed text codes and every unlisted code stay TEXT.
     */
    private static CompareType getCompareType(UserDefinedFieldInfo fieldInfo) {
        CompareType compareType = CompareType.TEXT;
        switch (fieldInfo.mFieldtype) {
            case 2:
                compareType = CompareType.TEXT;
                break;
            case 3:
                compareType = CompareType.TEXT;
                break;
            case 4:
                compareType = CompareType.NUMBER;
                break;
            case 5:
                compareType = CompareType.NUMBER;
                break;
            case 6:
                compareType = CompareType.NUMBER;
                break;
            case 7:
                compareType = CompareType.DATE;
                break;
            case 8:
                compareType = CompareType.SELECT;
                break;
            case 9:
                compareType = CompareType.SELECT;
                break;
            case 11:
                compareType = CompareType.TEXT;
                break;
            case 12:
                compareType = CompareType.TEXT;
                break;
            case 13:
                compareType = CompareType.SELECT;
                break;
            case 14:
                compareType = CompareType.TEXT;
                break;
            case 15:
                compareType = CompareType.DATE;
                break;
            case 16:
                compareType = CompareType.TEXT;
                break;
            case 18:
                compareType = CompareType.TEXT;
                break;
            case 19:
                compareType = CompareType.TEXT;
                break;
        }
        return compareType;
    }

    /**
     * Operator codes differ per category: TEXT knows 1 to 4, SELECT knows 1 and 2, and DATE knows
     * 1 and 5 to 7; NUMBER has no branch, so it and any unknown code keep the initial placeholder
     * text.
     */
    private static String getCompareText(CompareType compareType, int compareidx) {
        String compareText = "\u8bf7\u9009\u62e9";
        switch (compareType) {
            case TEXT:
                switch (compareidx) {
                    case 1:
                        compareText = "\u7b49\u4e8e";
                        break;
                    case 2:
                        compareText = "\u4e0d\u7b49\u4e8e";
                        break;
                    case 3:
                        compareText = "\u5305\u542b";
                        break;
                    case 4:
                        compareText = "\u4e0d\u5305\u542b";
                        break;
                }
                break;
            case SELECT:
                switch (compareidx) {
                    case 1:
                        compareText = "\u7b49\u4e8e";
                        break;
                    case 2:
                        compareText = "\u4e0d\u7b49\u4e8e";
                        break;
                }
                break;
            case DATE:
                switch (compareidx) {
                    case 1:
                        compareText = "\u7b49\u4e8e";
                        break;
                    case 5:
                        compareText = "\u65e9\u4e8e";
                        break;
                    case 6:
                        compareText = "\u665a\u4e8e";
                        break;
                    case 7:
                        compareText = "\u81ea\u5b9a\u4e49";
                        break;
                }
                break;
        }

        return compareText;
    }

    /**
     * SELECT values are translated from item code to the name of the first enum detail with that
     * code, giving null when none matches; DATE values get each '|' replaced by '-'; all other
     * categories return the raw stored value, and null inputs give null.
     */
    private static String getFilterValueText(UserDefinedFieldInfo fieldInfo, RecyclingFilterInfo recyclingFilterInfo) {
        String fieldValue = null;
        if (fieldInfo != null && recyclingFilterInfo != null) {
            CompareType compareType = getCompareType(fieldInfo);
            if (compareType == CompareType.SELECT) {
                if (fieldInfo.mEnumdetails != null) {
                    Iterator<EnumDetailInfo> iterator = fieldInfo.mEnumdetails.iterator();
                    while (iterator.hasNext()) {
                        EnumDetailInfo detailInfo = iterator.next();
                        if (TextUtils.equals(detailInfo.mItemcode, recyclingFilterInfo.getFieldValue())) {
                            fieldValue = detailInfo.mItemname;
                            break;
                        }
                    }
                }
            } else if (compareType == CompareType.DATE) {
                String filterValueString = recyclingFilterInfo.getFieldValue();
                if (filterValueString == null) {
                    fieldValue = null;
                } else {
                    fieldValue = recyclingFilterInfo.getFieldValue().replace('|', '-');
                }
            } else {
                fieldValue = recyclingFilterInfo.getFieldValue();
            }
        }
        return fieldValue;
    }

}
