/*
 * Holds the event-list query response, with the events read from key M1. queryMarketingEventList
 * delivers this bean to its callback.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取市场活动List
 */
public class GetMarketingEventListResult implements Serializable {
    /**
     * Null when the response lacks M1, so check it before iterating.
     */
    private List<MarketingEventInfo> marketingEventList;

    @JSONField(name = "M1")
    public List<MarketingEventInfo> getMarketingEventList() {
        return marketingEventList;
    }

    @JSONField(name = "M1")
    public void setMarketingEventList(List<MarketingEventInfo> marketingEventList) {
        this.marketingEventList = marketingEventList;
    }
}
