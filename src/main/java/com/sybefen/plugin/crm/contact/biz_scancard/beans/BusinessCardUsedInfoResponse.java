/*
 * Holds the remaining business-card recognition count that fastjson reads from the short JSON key
 * "a".
 */
package com.sybefen.plugin.crm.contact.biz_scancard.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 名片使用配置信息 .
 */
public class BusinessCardUsedInfoResponse implements Serializable {
    private static final long serialVersionUID = -2114915686245217717L;

    /**
     * The wire key is "a", so renaming the Java field does not change parsing.
     */
    @JSONField(name = "a")
    public int businessCardSurplusAmount;

    @SuppressWarnings("WeakerAccess")
    @JSONCreator
    public BusinessCardUsedInfoResponse(@JSONField(name = "a") int businessCardSurplusAmount) {
        this.businessCardSurplusAmount = businessCardSurplusAmount;
    }

    BusinessCardUsedInfoResponse() {
    }
}
