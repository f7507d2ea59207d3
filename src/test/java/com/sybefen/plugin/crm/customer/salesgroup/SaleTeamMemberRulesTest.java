/*
 * Exercises the static helpers of SaleGroupUtils and the static selection held by
 * SalesMemberTypePicker. The picker's state outlives a single test, so it is cleared after each
 * test and again before the picker test builds its selection.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesMemberTypePicker;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Rules of the sales team screens: which member row counts as the owner (no delete, fixed label),
 * the role text of a row, and the role picker's bottom-bar summary.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleTeamMemberRulesTest {

    @After
    public void clearPicker() {
        SalesMemberTypePicker.clear();
    }

    @Test
    public void ownerIsRecognisedAmongRoleCodes() {
        // Code 1 is the owner code, so any list holding it counts, while other codes, unknown
        // codes and null do not.
        assertTrue(SaleGroupUtils.containsOwnerType(Arrays.asList(4, 1)));
        assertFalse(SaleGroupUtils.containsOwnerType(Arrays.asList(2, 3)));
        assertFalse(SaleGroupUtils.containsOwnerType(Arrays.asList(99)));
        assertFalse(SaleGroupUtils.containsOwnerType(null));
    }

    @Test
    public void roleTextNamesEachRoleAndCountsUnknownCodesAsNormalMembers() {
        assertEquals("联合跟进人,售后人员", SaleGroupUtils.joinMemberTypeNames(Arrays.asList(2, 3)));
        // The unknown code 99 gets the normal member name instead of being skipped, and null gives
        // an empty text.
        assertEquals("负责人,普通成员", SaleGroupUtils.joinMemberTypeNames(Arrays.asList(1, 99)));
        assertEquals("", SaleGroupUtils.joinMemberTypeNames(null));
    }

    @Test
    public void rolePickerSummaryFollowsTheSelection() {
        // as SaleMemberTypeListActivity preselects the roles handed over by the previous page
        SalesMemberTypePicker.clear();
        SalesMemberTypePicker.setTypes(SaleGroupUtils.toMemberTypeEnums(Arrays.asList(2, 3)), true, false);
        assertTrue(SalesMemberTypePicker.hasSelection());
        // Two selected roles show as a count, "2项". With one role left the summary is that role's
        // name, and with none it is empty.
        assertEquals("2项", SalesMemberTypePicker.getSummary());

        // Deselecting CombineSaler leaves the name of code 3, which ties CombineSaler to code 2
        // and SalesAfter to code 3.
        SalesMemberTypePicker.setType(TeamMemberTypeEnum.CombineSaler, false, false);
        assertEquals("售后人员", SalesMemberTypePicker.getSummary());

        SalesMemberTypePicker.setType(TeamMemberTypeEnum.SalesAfter, false, false);
        assertFalse(SalesMemberTypePicker.hasSelection());
        assertEquals("", SalesMemberTypePicker.getSummary());
    }
}
