/*
 * Holds one boolean result parsed from a JSON payload through the @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.metadata.customeraccount.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ValidateAccountPriceBookResult implements Serializable {
    private static final long serialVersionUID = 4192769932102193918L;

    /**
     * The JSON key is M1, not result, so payloads and the constructor parameter must both use that
     * name.
     */
    @JSONField(name = "M1")
    public boolean result;

    @JSONCreator
    public ValidateAccountPriceBookResult(@JSONField(name = "M1") boolean result) {
        this.result = result;
    }
}
