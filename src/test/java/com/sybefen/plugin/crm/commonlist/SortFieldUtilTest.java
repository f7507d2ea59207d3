/*
 * Checks how SortFieldUtil.findLongField reads a Long field of an item by name. Names match
 * without regard to case, and when the last argument is true the leading m of a member name is
 * ignored. Every other outcome gives -17.
 */
package com.sybefen.plugin.crm.commonlist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading a list item's sort value (the next page starts after it) by the sort field's name. */
@RunWith(RobolectricTestRunner.class)
public class SortFieldUtilTest {

    static class Item {
        /**
         * This field carries the m prefix, so "UpdateTime" matches it only when the prefix may be
         * dropped.
         */
        Long mUpdateTime = 1500L;
        Long createTime = 700L;
        int count = 3;
        Long emptyTime = null;
    }

    @Test
    public void fieldIsFoundIgnoringCaseAndTheMemberPrefix() {
        assertEquals(1500L, SortFieldUtil.findLongField(new Item(), "UpdateTime", true));
        assertEquals(700L, SortFieldUtil.findLongField(new Item(), "CREATETIME", false));
    }

    @Test
    public void prefixIsKeptUnlessAsked() {
        assertEquals(-17L, SortFieldUtil.findLongField(new Item(), "UpdateTime", false));
    }

    @Test
    public void nonLongOrEmptyOrMissingFieldGivesTheDefault() {
        // count is a primitive int, emptyTime is null and nothing does not exist, so all three
        // fall back to -17.
        assertEquals(-17L, SortFieldUtil.findLongField(new Item(), "count", false));
        assertEquals(-17L, SortFieldUtil.findLongField(new Item(), "emptyTime", false));
        assertEquals(-17L, SortFieldUtil.findLongField(new Item(), "nothing", true));
    }
}
