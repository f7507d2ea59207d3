// Stand-in for the host app's VisitFormRelationInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitFormRelationInfo {
    public Object actionUpdateTime;
    public Object visitId;
    public String formName;
    public int actionStatus;
    public String formTemplateId;
    public boolean isNecessary;
    public String mDataId;
    private Object actionId;
    public Object getActionId() {
        return actionId;
    }
}
