/*
 * Wraps a list of ReturnOrderProductInfo under JSON key "M1". The fastjson constructor sets it,
 * and the no-arg constructor leaves it null.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetReturnOrderProductListResult {

    public GetReturnOrderProductListResult() {

    }

    @JSONCreator
    public GetReturnOrderProductListResult(@JSONField(name = "M1") List<ReturnOrderProductInfo> returnOrderProducts) {
        this.returnOrderProducts = returnOrderProducts;
    }

    @JSONField(name = "M1")
    public List<ReturnOrderProductInfo> returnOrderProducts;

}
