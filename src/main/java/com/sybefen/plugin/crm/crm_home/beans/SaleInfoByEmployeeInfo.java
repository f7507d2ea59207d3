/*
 * Holds one person's sales figures read from JSON whose keys are M1 to M8. fastjson builds it
 * through the annotated constructor, which maps each key to the matching parameter. The empty
 * constructor leaves every field at its default. The three totals and the goal are kept as the
 * strings given.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

public class SaleInfoByEmployeeInfo implements Serializable {
    @JSONField(name = "M1")
    public int mDataID;//ID
    @JSONField(name = "M2")
    public EmpSimpleInfo mEmployee;//人员
    @JSONField(name = "M3")
    public CircleCountInfo mCircle;//圈子信息
    @JSONField(name = "M4")
    public String mSaleGoal;//销售目标
    @JSONField(name = "M5")
    public String mTotleOpportunity;//商机汇总
    @JSONField(name = "M6")
    public String mTotleTrade;//合同汇总
    @JSONField(name = "M7")
    public String mTotlePayment;//回款金额
    @JSONField(name = "M8")
    public int mType;//域下或者部门下


    public SaleInfoByEmployeeInfo() {
    }

    /**
     * fastjson calls this with the values under keys M1–M8, and absent int keys arrive as 0. A
     * missing M2 becomes an empty EmpSimpleInfo, so mEmployee is not null after this path, while
     * mCircle and the strings stay null when absent.
     */
    @JSONCreator
    public SaleInfoByEmployeeInfo(@JSONField(name = "M1") int mDataID, @JSONField(name = "M2") EmpSimpleInfo mEmployee, @JSONField(name = "M3") CircleCountInfo mCircle, @JSONField(name = "M4") String mSaleGoal, @JSONField(name = "M5") String mTotleOpportunity, @JSONField(name = "M6") String mTotleTrade, @JSONField(name = "M7") String mTotlePayment, @JSONField(name = "M8") int mType) {
        this.mDataID = mDataID;
        this.mEmployee = mEmployee;
        if (mEmployee == null) {
            this.mEmployee = new EmpSimpleInfo();
        }
        this.mCircle = mCircle;
        this.mSaleGoal = mSaleGoal;
        this.mTotleOpportunity = mTotleOpportunity;
        this.mTotleTrade = mTotleTrade;
        this.mTotlePayment = mTotlePayment;
        this.mType = mType;
    }
}
