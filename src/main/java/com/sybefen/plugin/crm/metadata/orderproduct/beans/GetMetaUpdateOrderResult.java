/*
 * Wraps the update-order result that the reply nests under the key M1, so callers read result
 * after parsing the outer object.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetMetaUpdateOrderResult implements Serializable {

    @JSONField(name = "M1")
    public UpdateMDOrderResult result;

    public GetMetaUpdateOrderResult() {
    }

    @JSONCreator
    public GetMetaUpdateOrderResult(@JSONField(name = "M1") UpdateMDOrderResult result) {
        this.result = result;
    }
}
