/*
 * Customer part of the duplicate-check request. It holds the customer object as a JSON string and
 * an existing customer ID, and fastjson reads and writes them as M1 and M2 through the annotated
 * accessors.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DSCustomerInfo implements Serializable {
    private String jObjectJsonStr;
    private String existCustomerID;

    /**
     * Getter and setter share the name M1, so serializing and parsing use the same key.
     */
    @JSONField(name = "M1")
    public String getjObjectJsonStr() {
        return jObjectJsonStr;
    }

    @JSONField(name = "M1")
    public void setjObjectJsonStr(String jObjectJsonStr) {
        this.jObjectJsonStr = jObjectJsonStr;
    }

    @JSONField(name = "M2")
    public String getExistCustomerID() {
        return existCustomerID;
    }

    @JSONField(name = "M2")
    public void setExistCustomerID(String existCustomerID) {
        this.existCustomerID = existCustomerID;
    }
}
