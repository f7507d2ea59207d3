/*
 * Builds RecyclingRuleInfo beans through the two helpers and checks the sentence
 * HighSeaRuleHelper.buildRuleText makes from them. It tries this both with and without a custom
 * field list in which to look up option names.
 */
package com.sybefen.plugin.crm.customer.highsea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sybefen.plugin.crm.basic_setting.beans.RecyclingFilterInfo;
import com.sybefen.plugin.crm.basic_setting.beans.RecyclingRemindRuleInfo;
import com.sybefen.plugin.crm.basic_setting.beans.RecyclingRuleInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The lines of the high-seas recycling rules screen (HighSeaRuleActivity): filters joined by "且",
 * then the rule type with its day count and reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class HighSeaRuleTextTest {

    private static RecyclingFilterInfo filter(String fieldName, int compare, String value) {
        RecyclingFilterInfo info = new RecyclingFilterInfo();
        info.setFieldName(fieldName);
        info.setCompare(compare);
        info.setFieldValue(value);
        return info;
    }

    /**
     * The filters are copied into a new ArrayList, so a call with no filters still gives the rule
     * an empty list instead of null.
     */
    private static RecyclingRuleInfo rule(int type, int followUpDays, int dealDays, RecyclingFilterInfo... filters) {
        RecyclingRuleInfo info = new RecyclingRuleInfo();
        info.setRecyclingRuleType(type);
        info.setFollowUpDays(followUpDays);
        info.setDealDays(dealDays);
        info.setRecyclingFilterInfoList(new ArrayList<>(Arrays.asList(filters)));
        return info;
    }

    @Test
    public void ruleWithoutFiltersCoversAllCustomers() {
        // Type 1 with no filters gives the all-customers text with no day count, and a null rule
        // gives null instead of a text.
        assertEquals("全部客户,不自动回收", HighSeaRuleHelper.buildRuleText(rule(1, 0, 0), null));
        assertNull(HighSeaRuleHelper.buildRuleText(null, null));
    }

    @Test
    public void builtInFiltersAndFollowUpRuleWithReminder() {
        RecyclingRuleInfo info = rule(3, 30, 0, filter("DealStatus", 1, "2"), filter("CreateTime", 5, "2016-01-01|2016-02-01"));
        RecyclingRemindRuleInfo remind = new RecyclingRemindRuleInfo();
        remind.setRemindDays(5);
        info.setRemindRuleInfoList(Collections.singletonList(remind));
        // Built-in field names map to their captions, and compare 1 reads "等于" while compare 5
        // reads "早于". The DealStatus value "2" shows as its option name, and the "|" between the
        // two CreateTime values becomes "-". Type 3 uses only the 30 follow-up days, and the
        // single reminder supplies the 5 days.
        assertEquals("成交状态等于已成交 且 创建时间早于2016-01-01-2016-02-01,30天未跟进,自动收回到公海;提前5天提醒客户负责人",
                HighSeaRuleHelper.buildRuleText(info, null));
    }

    @Test
    public void customSelectFieldShowsOptionNameAndMixedRuleAddsBothDayCounts() {
        UserDefinedFieldInfo level = new UserDefinedFieldInfo();
        level.mFieldname = "UDSSel1";
        level.mFieldcaption = "客户级别";
        level.mFieldtype = 8;
        level.mEnumdetails = Arrays.asList(new EnumDetailInfo("1", "重要客户", null), new EnumDetailInfo("2", "普通客户", null));
        RecyclingRuleInfo info = rule(4, 30, 15, filter("UDSSel1", 2, "2"));
        // The custom field is found by name in the passed list, so the value "2" shows as that
        // option's name. Type 4 adds 30 and 15 to make 45, and with no reminder list the reminder
        // reads 0 days.
        assertEquals("客户级别不等于普通客户,45天没有新的成交或未跟进,自动收回到公海;提前0天提醒客户负责人",
                HighSeaRuleHelper.buildRuleText(info, Collections.singletonList(level)));
    }
}
