/*
 * Carries one sale-dynamic record for a customer: numeric ids, a type code, a description, a
 * creation time and the owning employee, keyed M1 to M8 for fastjson. Parsing goes through the
 * annotated constructor, which also guarantees a non-null owner.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

public class CustomerSaleDynamicInfo implements Serializable {

    @JSONField(name = "M1")
    public int mEI;
    @JSONField(name = "M2")
    public String mCustomerID;
    @JSONField(name = "M3")
    public int mEmployeeID;
    @JSONField(name = "M4")
    public int mType;
    @JSONField(name = "M5")
    public String mDescription;
    @JSONField(name = "M6")
    public long mCreateTime;
    @JSONField(name = "M7")
    public EmpSimpleInfo mOwner;
    @JSONField(name = "M8")
    public String mCustomerSaleDynamicID;

    /**
     * Unlike the creator below, this leaves mOwner null.
     */
    public CustomerSaleDynamicInfo() {
    }

    @JSONCreator
    public CustomerSaleDynamicInfo(@JSONField(name = "M1") int ei,
                                   @JSONField(name = "M2") String customerID,
                                   @JSONField(name = "M3") int employeeID,
                                   @JSONField(name = "M4") int type,
                                   @JSONField(name = "M5") String description,
                                   @JSONField(name = "M6") long createTime,
                                   @JSONField(name = "M7") EmpSimpleInfo owner,
                                   @JSONField(name = "M8") String customerSaleDynamicID) {
        mEI = ei;
        mCustomerID = customerID;
        mEmployeeID = employeeID;
        mType = type;
        mDescription = description;
        mCreateTime = createTime;
        mOwner = owner;
        // A response without an M7 owner still gets an empty EmpSimpleInfo, so code reading mOwner
        // on a parsed object needs no null check.
        if (mOwner == null) {
            mOwner = new EmpSimpleInfo();
        }
        mCustomerSaleDynamicID = customerSaleDynamicID;
    }

}
