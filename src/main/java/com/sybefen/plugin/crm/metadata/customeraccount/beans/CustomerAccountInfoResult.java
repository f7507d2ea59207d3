/*
 * Wraps the map found under a JSON payload's objectData key. fastjson builds it through the
 * annotated constructor, which stores the given map reference as is, with no checks on its keys or
 * values.
 */
package com.sybefen.plugin.crm.metadata.customeraccount.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class CustomerAccountInfoResult implements Serializable {
    private static final long serialVersionUID = 2289943264143635197L;

    /**
     * objectData : 客户账户详情
     **/
    @JSONField(name = "objectData")
    public Map<String, Object> objectData;

    @JSONCreator
    public CustomerAccountInfoResult(@JSONField(name = "objectData") Map<String, Object> objectData) {
        this.objectData = objectData;
    }
}
