/*
 * Carries the selected visit wrapper item in a public field.
 */
package com.sybefen.plugin.crm.visit.event;

import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;

public class SelectVisitItemEvent {
    public VisitInfoWrapper item;

    public SelectVisitItemEvent(VisitInfoWrapper item) {
        this.item = item;
    }
}
