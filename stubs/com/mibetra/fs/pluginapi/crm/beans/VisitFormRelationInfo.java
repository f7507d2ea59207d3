// Stand-in for the host app's VisitFormRelationInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitFormRelationInfo implements java.io.Serializable, com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc, IVisitActionBean {
    public long actionUpdateTime;
    public String visitId;
    public String formName;
    public int actionStatus;
    public String formTemplateId;
    public boolean isNecessary;
    public String mDataId;
    @Override
    public String getActionId() {
        return formTemplateId;
    }
    @Override
    public String getActionName() {
        return formName;
    }
    @Override
    public boolean isNecessary() {
        return isNecessary;
    }
    @Override
    public int getActionStatus() {
        return actionStatus;
    }
    @Override
    public String getVisitId() {
        return visitId;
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
