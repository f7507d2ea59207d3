/*
 * Serializable bean for one detail row of a customer. The JSONField annotations on both getter and
 * setter map key, caption and value to M1, M2 and M3, so fastjson reads and writes the same short
 * names.
 */
package com.sybefen.plugin.crm.business_query.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BusinessQueryDetailInfo implements Serializable {

    private String key;
    private String caption;
    private String value;

    @JSONField(name = "M1")
    public String getKey() {
        return key;
    }

    @JSONField(name = "M1")
    public void setKey(String key) {
        this.key = key;
    }

    @JSONField(name = "M2")
    public String getCaption() {
        return caption;
    }

    @JSONField(name = "M2")
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @JSONField(name = "M3")
    public String getValue() {
        return value;
    }

    @JSONField(name = "M3")
    public void setValue(String value) {
        this.value = value;
    }

}
