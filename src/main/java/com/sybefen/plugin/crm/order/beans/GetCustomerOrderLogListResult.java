/*
 * Log list reply: M1 holds the timeline entries as CustomerTradeLogInfo, each with a non-null
 * employee after parsing, and M2 holds totalCount.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerOrderLogListResult implements Serializable {
    public String mOrderId;

    @JSONField(name = "M1")
    public List<CustomerTradeLogInfo> customerTradeLogs;
    @JSONField(name = "M2")
    public int totalCount;

    @JSONCreator
    public GetCustomerOrderLogListResult(@JSONField(name = "M1") List<CustomerTradeLogInfo> customerTradeLogs,
                                         @JSONField(name = "M2") int totalCount) {
        this.customerTradeLogs = customerTradeLogs;
        this.totalCount = totalCount;
    }

    public GetCustomerOrderLogListResult() {
    }

}
