// Stand-in for the host app's IVisitActionBean.
package com.mibetra.fs.pluginapi.crm.beans;

public interface IVisitActionBean {
    boolean isNecessary();
    String getActionId();
    String getActionName();
    int getActionStatus();
    String getVisitId();
}
