/*
 * Holds one sales goal entry (its month, goal value and year), decoded from response keys M1, M2
 * and M3.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ContentInfo implements Serializable {
    @JSONField(name = "M1")
    public String mMonth;//销售目标所属的月份

    @JSONField(name = "M2")
    public String mSaleGoal;//销售目标

    @JSONField(name = "M3")
    public int mYear;//销售目标所属的年份

    public ContentInfo() {

    }

    /**
     * Used by fastjson to build the entry; the month and the goal arrive as strings and the year
     * as an int.
     */
    @JSONCreator
    public ContentInfo(@JSONField(name = "M1") String mMonth, @JSONField(name = "M2") String mSaleGoal, @JSONField(name = "M3") int mYear) {
        this.mMonth = mMonth;
        this.mSaleGoal = mSaleGoal;
        this.mYear = mYear;
    }
}
