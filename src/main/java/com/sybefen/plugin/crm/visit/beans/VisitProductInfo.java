/*
 * Serializable pair of a product name and a product ID, keyed M1 and M2 for fastjson.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VisitProductInfo implements Serializable {
    @JSONField(name = "M1")
    public String productName;
    @JSONField(name = "M2")
    public String productId;

    public VisitProductInfo() {

    }

    /**
     * The name comes first and then the ID, matching keys M1 and M2; both are stored as given
     * without checks.
     */
    @JSONCreator
    public VisitProductInfo(@JSONField(name = "M1") String productName, @JSONField(name = "M2") String productId) {
        this.productName = productName;
        this.productId = productId;
    }

}
