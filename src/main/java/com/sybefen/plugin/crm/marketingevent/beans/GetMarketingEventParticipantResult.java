/*
 * Holds the participants of a marketing event, read from key M1. It has the same shape as
 * AddMarketingEventParticipantsResult, so the two are mapped the same way.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/*市场活动参与人result*/
public class GetMarketingEventParticipantResult implements Serializable {
    /**
     * Stays null when M1 is absent.
     */
    private List<MarketingEventParticipantInfo> marketingEventParticipantInfos;

    @JSONField(name = "M1")
    public List<MarketingEventParticipantInfo> getMarketingEventParticipantInfos() {
        return marketingEventParticipantInfos;
    }

    @JSONField(name = "M1")
    public void setMarketingEventParticipantInfos(List<MarketingEventParticipantInfo> marketingEventParticipantInfos) {
        this.marketingEventParticipantInfos = marketingEventParticipantInfos;
    }
}
