// Stand-in for the host app's Account.
package com.mibetra.fs.pluginapi;

public class Account {
    private String enterpriseName;
    private String employeeName;
    private String employeeId;
    private String enterpriseAccount;
    private int employeeIntId;
    private com.mibetra.fs.pluginapi.account.bean.BusinessCardInfo businessCardInfo;
    private com.fs.beans.beans.MainCircleInfos mainCircleInfos;
    public String getEnterpriseName() {
        return enterpriseName;
    }
    public String getEmployeeName() {
        return employeeName;
    }
    public String getEmployeeId() {
        return employeeId;
    }
    public String getEnterpriseAccount() {
        return enterpriseAccount;
    }
    public int getEmployeeIntId() {
        return employeeIntId;
    }
    public com.mibetra.fs.pluginapi.account.bean.BusinessCardInfo getBusinessCardInfo() {
        return businessCardInfo;
    }
    public Object updateBusinessCardInfo(com.mibetra.fs.pluginapi.account.bean.BusinessCardInfo a0) {
        return null;
    }
    public com.fs.beans.beans.MainCircleInfos getMainCircleInfos() {
        return mainCircleInfos;
    }
}
