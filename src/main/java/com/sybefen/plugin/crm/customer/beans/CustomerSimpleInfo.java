/*
 * Serializable summary of one customer (ID, name, owner name, update time), with each field mapped
 * to a short JSON key from M1 to M4 for fastjson.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerSimpleInfo implements Serializable{

    @JSONField(name = "M1")
    public String mCustomerID;

    @JSONField(name = "M2")
    public String mName;

    @JSONField(name = "M3")
    public String mOwnerName;

    @JSONField(name = "M4")
    public long mUpdateTime;

    public CustomerSimpleInfo() {
    }

    /**
     * fastjson builds objects through this constructor. Parameters are bound by their M1–M4 key
     * names, so each parameter's key must match the key on its field.
     */
    @JSONCreator
    public CustomerSimpleInfo(@JSONField(name = "M1")String mCustomerID, @JSONField(name = "M2")String mName
                           , @JSONField(name = "M3")String mOwnerName, @JSONField(name = "M4")long updateTime) {
        this.mCustomerID = mCustomerID;
        this.mName = mName;
        this.mOwnerName = mOwnerName;
        this.mUpdateTime = updateTime;
    }
}
