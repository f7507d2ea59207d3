/*
 * Receives order cards from key M1 through the fastjson creator constructor; built with the no-arg
 * constructor instead, the list stays null until a caller assigns it.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;

import java.util.List;

/**
 * 待上级确认订单列表.
 */
public class GetUpperConfirmOrderListResult {
    @JSONField(name = "M1")
    public List<CustomerOrderCardInfo> orderCards;

    public GetUpperConfirmOrderListResult() {
    }

    @JSONCreator
    public GetUpperConfirmOrderListResult(@JSONField(name = "M1") List<CustomerOrderCardInfo> orderCards) {
        this.orderCards = orderCards;
    }
}
