/*
 * Callback through which a map marker click delivers the clicked visit's wrapper.
 */
package com.sybefen.plugin.crm.visit;

import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;

public interface MarkerClickCallback {
    void onMarkerClick(VisitInfoWrapper wrapper);
}
