/*
 * Pairs two field-name strings, read and written under JSON keys M1 and M2; instances appear as
 * list entries inside ObjectJavaNetFiledMappingInfo.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class JavaNetFiledMappingInfo {
    private String netFieldName;
    private String javaFieldName;

    /**
     * Either name stays null if its key is absent from the input.
     */
    @JSONField(name = "M1")
    public String getNetFieldName() {
        return netFieldName;
    }

    @JSONField(name = "M1")
    public void setNetFieldName(String netFieldName) {
        this.netFieldName = netFieldName;
    }

    @JSONField(name = "M2")
    public String getJavaFieldName() {
        return javaFieldName;
    }

    @JSONField(name = "M2")
    public void setJavaFieldName(String javaFieldName) {
        this.javaFieldName = javaFieldName;
    }
}
