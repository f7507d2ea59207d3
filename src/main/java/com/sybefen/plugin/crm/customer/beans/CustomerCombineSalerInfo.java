/*
 * Records one sales employee linked to a customer, read from keys M1 to M8, including the owning
 * employee as an EmpSimpleInfo. The creator constructor never leaves mOwner null. The no-arg
 * constructor leaves every field at its default, including a null mOwner.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

public class CustomerCombineSalerInfo implements Serializable {
    @JSONField(name = "M1")
    public int mEI; // 员工关联ID
    @JSONField(name = "M2")
    public String mCustomerID; // 客户id
    @JSONField(name = "M3")
    public int mEmployeeID; // 关联销售ID
    @JSONField(name = "M4")
    public int mType; // 类别
    @JSONField(name = "M5")
    public int mIsCreateByFollow; // 是否是 由跟进人员创建无CRM权限时创建 0 否, 1 是
    @JSONField(name = "M6")
    public int mCreatorID; //创建人ID
    @JSONField(name = "M7")
    public long mCreateTime; // 创建时间
    @JSONField(name = "M8")
    public EmpSimpleInfo mOwner;

    public CustomerCombineSalerInfo() {
        super();
    }

    /**
     * The parameter named id goes into mEI and empID goes into mEmployeeID; the key annotations,
     * not the parameter names, decide which JSON value each field gets.
     */
    @JSONCreator
    public CustomerCombineSalerInfo(@JSONField(name = "M1") int id,
                                    @JSONField(name = "M2") String customerID,
                                    @JSONField(name = "M3") int empID,
                                    @JSONField(name = "M4") int type,
                                    @JSONField(name = "M5") int isCreateByFollow,
                                    @JSONField(name = "M6") int creatorID,
                                    @JSONField(name = "M7") long createTime,
                                    @JSONField(name = "M8") EmpSimpleInfo owner) {
        super();
        this.mEI = id;
        this.mCustomerID = customerID;
        this.mEmployeeID = empID;
        this.mType = type;
        this.mIsCreateByFollow = isCreateByFollow;
        this.mCreatorID = creatorID;
        this.mCreateTime = createTime;
        mOwner = owner;
        // A missing or null M8 is replaced with a new empty EmpSimpleInfo. After parsing through
        // this constructor, mOwner can be dereferenced without a null check.
        if (mOwner == null) {
            mOwner = new EmpSimpleInfo();
        }
    }
}
