/*
 * Wraps the visit to navigate to in a public, mutable field.
 */
package com.sybefen.plugin.crm.visit.event;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;

public class GoNavigationEvent {

    public GoNavigationEvent(VisitInfo visitInfo){
        this.visitInfo = visitInfo;
    }

    public VisitInfo visitInfo;
}
