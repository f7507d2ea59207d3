/*
 * Holds the SmartCardType passed to the constructor in a public field that callers can reassign.
 */
package com.sybefen.plugin.crm.refresh_event.crm_home;

import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;

public class CRMHomeDeleteCardEvent {
    public SmartCardType cardType;

    public CRMHomeDeleteCardEvent(SmartCardType cardType) {
        this.cardType = cardType;
    }
}
