/*
 * Holds the response for adding marketing-event participants. Fastjson reads response key M1 into
 * the participant list through the annotated getter and setter pair.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

//市场活动参与人result
public class AddMarketingEventParticipantsResult implements Serializable {
    /**
     * Stays null when the response has no M1 key.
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
