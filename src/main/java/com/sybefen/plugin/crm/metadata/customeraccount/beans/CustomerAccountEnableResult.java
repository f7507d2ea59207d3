/*
 * Holds the true/false flag read from a JSON payload's isEnable key. The @JSONCreator constructor
 * lets fastjson build the object by passing that key's value straight in as the argument.
 */
package com.sybefen.plugin.crm.metadata.customeraccount.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerAccountEnableResult implements Serializable {
    private static final long serialVersionUID = 2289943264143635197L;

    /**
     * isEnable : 是否启用： true 是， false 否
     **/
    @JSONField(name = "isEnable")
    public boolean isEnable;

    @JSONCreator
    public CustomerAccountEnableResult(@JSONField(name = "isEnable") boolean isEnable) {
        this.isEnable = isEnable;
    }
}
