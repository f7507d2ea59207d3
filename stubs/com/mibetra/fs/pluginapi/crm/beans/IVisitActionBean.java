// Stand-in for the host app's IVisitActionBean.
package com.mibetra.fs.pluginapi.crm.beans;

public interface IVisitActionBean {
    boolean isNecessary();
    CharSequence getActionId();
    Object getActionName();
    int getActionStatus();
    String getVisitId();
}
