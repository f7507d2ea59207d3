/*
 * Holds the return orders parsed from key M1 of a response; fastjson fills the list through the
 * annotated constructor, and the empty constructor leaves it null until assigned.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;

import java.util.List;

public class GetTobeConfirmReturnOrderListResult {

    @JSONField(name = "M1")
    public List<ReturnOrderInfo> returnOrderList;

    public GetTobeConfirmReturnOrderListResult() {
    }

    @JSONCreator
    public GetTobeConfirmReturnOrderListResult(@JSONField(name = "M1") List<ReturnOrderInfo> returnOrderList) {
        this.returnOrderList = returnOrderList;
    }
}
