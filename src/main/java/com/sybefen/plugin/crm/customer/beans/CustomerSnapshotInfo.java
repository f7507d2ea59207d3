/*
 * Holds a set of customer details (name, number, address, phone, level, industry, source and
 * remark) together with a sale-dynamic id, the customer id, mEI and a snapshot time. The fields
 * are bound to JSON keys M1 to M12 for fastjson, and parsing fills them through the annotated
 * constructor.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerSnapshotInfo implements Serializable {

    /**
     * The key order differs from CustomerSaleDynamicInfo: here the sale-dynamic id is M1 and mEI
     * is M2, so keys do not carry over between the two classes.
     */
    @JSONField(name = "M1")
    public String mCustomerSaleDynamicID;
    @JSONField(name = "M2")
    public int mEI;
    @JSONField(name = "M3")
    public String mCustomerID;
    @JSONField(name = "M4")
    public String mName;
    @JSONField(name = "M5")
    public String mCustomerNo;
    @JSONField(name = "M6")
    public String mAddress;
    @JSONField(name = "M7")
    public String mTel;
    /**
     * Level, industry and source are plain strings here, not numeric codes.
     */
    @JSONField(name = "M8")
    public String mLevel;
    @JSONField(name = "M9")
    public String mIndustry;
    @JSONField(name = "M10")
    public String mSource;
    @JSONField(name = "M11")
    public String mRemark;
    @JSONField(name = "M12")
    public long mSnapshotTime;

    public CustomerSnapshotInfo() {
    }

    /**
     * Missing keys leave the strings null and mEI and mSnapshotTime at zero.
     */
    @JSONCreator
    public CustomerSnapshotInfo(@JSONField(name = "M1") String customerSaleDynamicID,
                                @JSONField(name = "M2") int ei,
                                @JSONField(name = "M3") String customerID,
                                @JSONField(name = "M4") String name,
                                @JSONField(name = "M5") String customerNo,
                                @JSONField(name = "M6") String address,
                                @JSONField(name = "M7") String tel,
                                @JSONField(name = "M8") String level,
                                @JSONField(name = "M9") String industry,
                                @JSONField(name = "M10") String source,
                                @JSONField(name = "M11") String remark,
                                @JSONField(name = "M12") long snapshotTime) {
        mCustomerSaleDynamicID = customerSaleDynamicID;
        mEI = ei;
        mCustomerID = customerID;
        mName = name;
        mCustomerNo = customerNo;
        mAddress = address;
        mTel = tel;
        mLevel = level;
        mIndustry = industry;
        mSource = source;
        mRemark = remark;
        mSnapshotTime = snapshotTime;
    }

}
