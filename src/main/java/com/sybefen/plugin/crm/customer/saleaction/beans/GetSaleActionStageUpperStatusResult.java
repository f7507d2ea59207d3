/*
 * Holds the list of sale-action confirmation entries that fastjson deserializes from the JSON key
 * "M1".
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.remind.beans.SaleActionConfirmInfo;

import java.io.Serializable;
import java.util.List;

public class GetSaleActionStageUpperStatusResult implements Serializable{
    @JSONField(name = "M1")
    public List<SaleActionConfirmInfo> saleActionConfirmList;

    public GetSaleActionStageUpperStatusResult() {
    }

    /**
     * fastjson builds the object through this constructor, binding the "M1" value to the list; the
     * no-argument constructor covers plain instantiation.
     */
    @JSONCreator
    public GetSaleActionStageUpperStatusResult(@JSONField(name = "M1") List<SaleActionConfirmInfo> saleActionConfirmList ) {
        this.saleActionConfirmList = saleActionConfirmList;
    }
}
