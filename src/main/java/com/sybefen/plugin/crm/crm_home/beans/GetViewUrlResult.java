/*
 * Wraps a single view URL, mapped to JSON key M1 through the annotated getter and setter rather
 * than through the private field.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class GetViewUrlResult {

    /**
     * 展示url
     */
    private String viewUrl;

    @JSONField(name = "M1")
    public String getViewUrl() {
        return viewUrl;
    }

    @JSONField(name = "M1")
    public void setViewUrl(final String viewUrl) {
        this.viewUrl = viewUrl;
    }
}
