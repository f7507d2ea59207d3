/*
 * Holds the trade bill cards parsed from key M1 of a response; the annotated constructor is the
 * fastjson entry point, and the empty constructor leaves the list null.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;

import java.util.List;

public class GetToConfirmTradeBillListResult {
    @JSONField(name = "M1")
    public List<TradeBillInfo> tradeBillCards;

    public GetToConfirmTradeBillListResult() {
    }

    @JSONCreator
    public GetToConfirmTradeBillListResult(@JSONField(name = "M1") List<TradeBillInfo> tradeBillCards) {
        this.tradeBillCards = tradeBillCards;
    }
}
