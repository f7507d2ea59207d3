// Stand-in for the host app's ContractInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class ContractInfo implements java.io.Serializable, com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
    public String mShowContractNo;
    public String contractID;
    public long createTime;
    public String mShowTitle;
    public String mShowCustomerName;
    public double mShowContractMoney;
    public String contractMoney;
    public String title;
    public int ownerID;
    public String customerID;
    public String customerName;
    public int status;
    public String creatorName;
    public int creatorID;
    public String ownerName;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    @Override
    public String id() {
        return contractID == null ? null : String.valueOf(contractID);
    }
    @Override
    public String customerId() {
        return customerID == null ? null : String.valueOf(customerID);
    }
    @Override
    public String customerName() {
        return customerName == null ? null : String.valueOf(customerName);
    }
    @Override
    public String mainField() {
        return contractID == null ? null : String.valueOf(contractID);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Contract;
    }
}
