/*
 * Wraps the sale stage confirmation entries found under key M1; fastjson builds it through the
 * annotated constructor, while the no-arg constructor leaves the list null until assigned.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetSaleActionStageUpperStatusResult {
    @JSONField(name = "M1")
    public List<SaleActionConfirmInfo> saleActionConfirmList;

    public GetSaleActionStageUpperStatusResult() {
    }

    @JSONCreator
    public GetSaleActionStageUpperStatusResult(@JSONField(name = "M1") List<SaleActionConfirmInfo> saleActionConfirmList) {
        this.saleActionConfirmList = saleActionConfirmList;
    }
}
