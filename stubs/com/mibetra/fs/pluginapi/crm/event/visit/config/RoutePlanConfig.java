// Stand-in for the host app's RoutePlanConfig.
package com.mibetra.fs.pluginapi.crm.event.visit.config;

public class RoutePlanConfig {
    private java.util.Date titleDate;
    private java.util.List<com.mibetra.fs.pluginapi.crm.beans.VisitInfo> visitList;
    public java.util.Date getTitleDate() {
        return titleDate;
    }
    public java.util.List<com.mibetra.fs.pluginapi.crm.beans.VisitInfo> getVisitList() {
        return visitList;
    }
}
