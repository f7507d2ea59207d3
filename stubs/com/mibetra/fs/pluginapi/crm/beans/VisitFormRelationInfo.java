// Stand-in for the host app's VisitFormRelationInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitFormRelationInfo implements com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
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
    @Override
    public String id() {
        return mDataId == null ? null : String.valueOf(mDataId);
    }
    @Override
    public String customerId() {
        return null;
    }
    @Override
    public String customerName() {
        return null;
    }
    @Override
    public String mainField() {
        return formName == null ? null : String.valueOf(formName);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.VisitAction;
    }
}
