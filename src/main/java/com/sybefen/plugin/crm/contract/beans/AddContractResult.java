/*
 * Reply to an add-contract call: fastjson binds M1 to contractID, either through the annotated
 * constructor or through the no-arg constructor and the field.
 */
package com.sybefen.plugin.crm.contract.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddContractResult implements Serializable {
    @JSONField(name = "M1")
    public String contractID;

    public AddContractResult() {

    }

    @JSONCreator
    public AddContractResult(@JSONField(name = "M1") String contractID) {
        this.contractID = contractID;
    }
}
