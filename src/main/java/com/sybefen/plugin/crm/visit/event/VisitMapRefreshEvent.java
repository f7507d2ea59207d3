/*
 * Carries visit wrappers for the map plus a reload flag; the list reference is stored as given,
 * not copied.
 */
package com.sybefen.plugin.crm.visit.event;

import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;

import java.util.List;

public class VisitMapRefreshEvent {

    public boolean reload;

    public VisitMapRefreshEvent(List<VisitInfoWrapper> visits, boolean reload) {
        this.infoWrappers = visits;
        this.reload = reload;
    }

    public List<VisitInfoWrapper> infoWrappers;
}
