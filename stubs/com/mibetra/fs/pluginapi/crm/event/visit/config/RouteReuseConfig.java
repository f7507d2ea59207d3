// Stand-in for the host app's RouteReuseConfig.
package com.mibetra.fs.pluginapi.crm.event.visit.config;

public class RouteReuseConfig {
    private java.util.List visitList;
    public java.util.List getVisitList() {
        return visitList;
    }
}
