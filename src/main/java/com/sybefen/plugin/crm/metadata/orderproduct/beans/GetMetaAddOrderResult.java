/*
 * Wraps the add-order result that the reply nests under the key M1, so callers read result after
 * parsing the outer object.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetMetaAddOrderResult implements Serializable {
    @JSONField(name = "M1")
    public AddMDOrderResult result;

    public GetMetaAddOrderResult() {
    }

    @JSONCreator
    public GetMetaAddOrderResult(@JSONField(name = "M1") AddMDOrderResult result) {
        this.result = result;
    }
}
