// Stand-in for the host app's VisitFormRelationInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitFormRelationInfo {
    public Object actionUpdateTime;
    public String visitId;
    public String formName;
    public int actionStatus;
    public String formTemplateId;
    public boolean isNecessary;
    public String mDataId;
    private CharSequence actionId;
    public CharSequence getActionId() {
        return actionId;
    }
}
