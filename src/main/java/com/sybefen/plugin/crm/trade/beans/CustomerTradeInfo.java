/*
 * Holds the full trade record that AddCustomerTradeResult carries under M1: customer, trade time,
 * string-typed money, discount and mDivident, status, timestamps, and people. The upper employee,
 * the finance employee and the creator each appear as an int ID, a name string and an
 * EmpSimpleInfo, while the belonger and the owner have an ID and an object. Jackson builds it
 * through the @JsonCreator constructor, which takes one parameter per key and copies it to the
 * field annotated with that key; the no-arg constructor leaves references null and numbers zero.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.io.Serializable;

public class CustomerTradeInfo implements Serializable {

    /**
     * 交易ID
     */
    @JsonProperty("M1")
    public String mCustomerTradeID;

    /**
     * 客户ID
     */
    @JsonProperty("M2")
    public String mCustomerID;

    /**
     * 客户名称
     */
    @JsonProperty("M3")
    public String mCustomerName;

    /**
     * 交易时间
     */
    @JsonProperty("M4")
    public long mTradeTime;

    /**
     * 交易金额
     */
    @JsonProperty("M5")
    public String mTradeMoney;

    /**
     * 回款方式
     */
    @JsonProperty("M6")
    public String mReceiptType;

    /**
     * 折扣
     */
    @JsonProperty("M7")
    public String mDiscount;

    /**
     * 毛利
     */
    @JsonProperty("M8")
    public String mDivident;

    /**
     * 备注
     */
    @JsonProperty("M9")
    public String mRemark;

    /**
     * 状态
     */
    @JsonProperty("M10")
    public int mStatus;

    /**
     * 提交时间
     */
    @JsonProperty("M11")
    public long mSubmitTime;

    /**
     * 上级ID
     */
    @JsonProperty("M12")
    public int mUpperEmployeeID;

    /**
     * 上级名称
     */
    @JsonProperty("M13")
    public String mUpperEmployeeName;

    /**
     * The upper employee appears three times, as ID at M12, name at M13 and object here, and
     * nothing in this bean keeps the three consistent.
     */
    @JsonProperty("M14")
    public EmpSimpleInfo mUpperEmployee;

    /**
     * 上级确认时间
     */
    @JsonProperty("M15")
    public long mUpperConfirmTime;

    /**
     * 财务ID
     */
    @JsonProperty("M17")
    public int mFinanceEmployeeID;

    /**
     * 财务名称
     */
    @JsonProperty("M18")
    public String mFinanceEmployeeName;

    /**
     * As with the upper employee, the finance person has an ID at M17, a name at M18 and this
     * object, and key M16 before them is unused.
     */
    @JsonProperty("M19")
    public EmpSimpleInfo mFinanceEmployee;

    /**
     * 财务确认时间
     */
    @JsonProperty("M20")
    public long mFinanceConfirmTime;

    /**
     * 创建者
     */
    @JsonProperty("M22")
    public int mCreatorID;

    /**
     * 创建者姓名
     */
    @JsonProperty("M23")
    public String mCreatorName;

    /**
     * 创建时间
     */
    @JsonProperty("M24")
    public long mCreateTime;

    /**
     * 更新者
     */
    @JsonProperty("M25")
    public int mUpdatorID;

    /**
     * 更新时间
     */
    @JsonProperty("M26")
    public long mUpdateTime;

    /**
     * The creator object pairs with the ID at M22 and the name at M23, and key M21 is unused, so
     * the numbering jumps from M20 to M22.
     */
    @JsonProperty("M27")
    public EmpSimpleInfo mCreator;

    @JsonProperty("M28")
    public int mLeaderID;

    /**
     * A name string next to the M6 mReceiptType value; the two keys are filled independently.
     */
    @JsonProperty("M29")
    public String mReceiptTypeName;

    /**
     * The belonger has an ID here and an object at M31, with no name string, unlike the upper
     * employee and the finance person.
     */
    @JsonProperty("M30")
    public int mBelongerID;

    @JsonProperty("M31")
    public EmpSimpleInfo mBelonger;

    @JsonProperty("M32")
    public int mCurrentLevel;

    /**
     * The owner object sits at M33 before its ID at M34, the reverse of the belonger's
     * ID-then-object order.
     */
    @JsonProperty("M33")
    public EmpSimpleInfo mOwner;

    @JsonProperty("M34")
    public int mOwnerID;


    public CustomerTradeInfo() {
    }

    /**
     * Takes 32 parameters, for M1 to M34 without M16 and M21. A key missing from the JSON gives
     * its primitive parameter zero under Jackson's default settings, so a status or ID of 0 may
     * mean the key was absent.
     */
    @JsonCreator
    public CustomerTradeInfo(@JsonProperty("M1") String m1, @JsonProperty("M2") String m2, @JsonProperty("M3") String m3, @JsonProperty("M4") long m4, @JsonProperty("M5") String m5, @JsonProperty("M6") String m6, @JsonProperty("M7") String m7, @JsonProperty("M8") String m8, @JsonProperty("M9") String m9, @JsonProperty("M10") int m10, @JsonProperty("M11") long m11, @JsonProperty("M12") int m12, @JsonProperty("M13") String m13, @JsonProperty("M14") EmpSimpleInfo m14, @JsonProperty("M15") long m15, @JsonProperty("M17") int m17, @JsonProperty("M18") String m18, @JsonProperty("M19") EmpSimpleInfo m19, @JsonProperty("M20") long m20, @JsonProperty("M22") int m22, @JsonProperty("M23") String m23, @JsonProperty("M24") long m24, @JsonProperty("M25") int m25, @JsonProperty("M26") long m26, @JsonProperty("M27") EmpSimpleInfo m27, @JsonProperty("M28") int m28, @JsonProperty("M29") String m29, @JsonProperty("M30") int m30, @JsonProperty("M31") EmpSimpleInfo m31, @JsonProperty("M32") int m32, @JsonProperty("M33") EmpSimpleInfo m33, @JsonProperty("M34") int m34) {
        mCustomerTradeID = m1;
        mCustomerID = m2;
        mCustomerName = m3;
        mTradeTime = m4;
        mTradeMoney = m5;
        mReceiptType = m6;
        mDiscount = m7;
        mDivident = m8;
        mRemark = m9;
        mStatus = m10;
        mSubmitTime = m11;
        mUpperEmployeeID = m12;
        mUpperEmployeeName = m13;
        mUpperEmployee = m14;
        mUpperConfirmTime = m15;
        mFinanceEmployeeID = m17;
        mFinanceEmployeeName = m18;
        mFinanceEmployee = m19;
        mFinanceConfirmTime = m20;
        mCreatorID = m22;
        mCreatorName = m23;
        mCreateTime = m24;
        mUpdatorID = m25;
        mUpdateTime = m26;
        mCreator = m27;
        mLeaderID = m28;
        mReceiptTypeName = m29;
        mBelongerID = m30;
        mBelonger = m31;
        mCurrentLevel = m32;
        mOwner = m33;
        mOwnerID = m34;
    }
}
