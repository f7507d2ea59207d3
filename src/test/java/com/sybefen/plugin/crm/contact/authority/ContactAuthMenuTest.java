/*
 * Turns sample M4 rights into the contact detail's bottom-bar items and edit flag through
 * ContactAuthUtils. Each granted item's action is then invoked by name on a controller that only
 * records the call. parse builds the answer the way the detail screen receives it, and titles
 * reduces the items to their shown titles so the order can be compared.
 */
package com.sybefen.plugin.crm.contact.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.contact.beans.GetContactInfoResult;
import com.sybefen.plugin.crm.contact.controller.ContactMoreOpsWMController2;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact detail's rights (M4 of Contact/GetContactInfo) decide its bottom-bar menu and the
 * edit icon; each menu action is then called by name on the screen's menu controller.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAuthMenuTest {

    /**
     * The controller below fills this in call order, and it is then compared to the expected
     * action names.
     */
    private final List<String> called = new ArrayList<>();

    /** As ContactDetailAct: the controller that receives the bar's actions. */
    private final ContactMoreOpsWMController2 controller = new ContactMoreOpsWMController2() {
        public void onShare() { called.add("onShare"); }
        public void onSave2Local() { called.add("onSave2Local"); }
        public void onAddSaleRecord() { called.add("onAddSaleRecord"); }
        public void onCall() { called.add("onCall"); }
        public void onEmail() { called.add("onEmail"); }
        public void onDiscuss() { called.add("onDiscuss"); }
        public void onRemind() { called.add("onRemind"); }
        public void onSchedule() { called.add("onSchedule"); }
        public void startBpmFlow() { called.add("startBpmFlow"); }
        public void onDisable() { called.add("onDisable"); }
        public void onRecover() { called.add("onRecover"); }
        public void onDelete() { called.add("onDelete"); }
        public void onChangeOwner() { called.add("onChangeOwner"); }
        public void onLock() { called.add("onLock"); }
        public void onUnLock() { called.add("onUnLock"); }
    };

    /** As the answer mapper of WebApiUtils: the result is built through its @JSONCreator constructor, which turns M4 into mAuthList. */
    private static GetContactInfoResult parse(String json) {
        JSONArray m4 = JSON.parseObject(json).getJSONArray("M4");
        // Only M4 is set. A missing M4 gives a null rights list, which the second test passes on
        // unchanged.
        return new GetContactInfoResult(null, null, null, m4 == null ? null : m4.toJavaList(CrmFunctionRightInfo.class), null);
    }

    private static List<String> titles(List<WebMenuItem2> items) {
        List<String> titles = new ArrayList<>();
        for (WebMenuItem2 item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void grantedRightsAddTheirItemsAfterTheFixedOnesAndReachTheirHandlers() throws Exception {
        // delete, save to phone, lock and edit granted; abolish refused; one unknown code
        GetContactInfoResult result = parse("{\"M4\":[{\"M1\":4004,\"M2\":1},{\"M1\":4011,\"M2\":0},"
                + "{\"M1\":4007,\"M2\":1},{\"M1\":123456,\"M2\":1},{\"M1\":90044,\"M2\":1},{\"M1\":4001,\"M2\":1}]}");

        List<WebMenuItem2> items = ContactAuthUtils.buildAuthMenuItems(result.mAuthList);

        // The first six titles are fixed. The granted rights then add 删除, 保存到手机 and 锁定 in that
        // order, while the refused code and codes without a menu item add nothing.
        assertEquals(Arrays.asList("销售记录", "打电话", "发邮件", "转发", "提醒", "日程", "删除", "保存到手机", "锁定"),
                titles(items));
        assertTrue(ContactAuthUtils.hasEditAuth(result.mAuthList));

        // BottomActionBarFrag calls each item's action by reflection on the controller
        for (WebMenuItem2 item : items.subList(6, items.size())) {
            // getMethod needs a public method with no arguments named after the item's action. If
            // there is none, NoSuchMethodException fails the test.
            controller.getClass().getMethod(item.getAction()).invoke(controller);
        }
        assertEquals(Arrays.asList("onDelete", "onSave2Local", "onLock"), called);
    }

    @Test
    public void withoutRightsOnlyTheFixedItemsShowAndEditingIsOff() {
        GetContactInfoResult none = parse("{}");
        // A null rights list still yields the six fixed items and no edit right.
        assertEquals(6, ContactAuthUtils.buildAuthMenuItems(none.mAuthList).size());
        assertFalse(ContactAuthUtils.hasEditAuth(none.mAuthList));

        // Neither an M2 of 0 nor an M2 of 2 grants a right, so these entries change nothing.
        GetContactInfoResult refused = parse("{\"M4\":[{\"M1\":4001,\"M2\":0},{\"M1\":4004,\"M2\":2}]}");
        assertEquals(6, ContactAuthUtils.buildAuthMenuItems(refused.mAuthList).size());
        assertFalse(ContactAuthUtils.hasEditAuth(refused.mAuthList));
    }
}
