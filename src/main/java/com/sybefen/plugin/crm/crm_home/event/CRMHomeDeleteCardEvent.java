/*
 * Holds which smart card to delete as a card type, plus an optional card id and sub id.
 */
package com.sybefen.plugin.crm.crm_home.event;

import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;

public class CRMHomeDeleteCardEvent {

    public SmartCardType cardType;
    public String cardId;
    public String cardSubId;


    public CRMHomeDeleteCardEvent(SmartCardType cardType, String cardId, String cardSubId) {
        this.cardType = cardType;
        this.cardId = cardId;
        this.cardSubId = cardSubId;
    }

    /**
     * Leaves cardId and cardSubId null, for cases where the card type alone is enough.
     */
    public CRMHomeDeleteCardEvent(SmartCardType cardType) {
        this.cardType = cardType;
    }
}
