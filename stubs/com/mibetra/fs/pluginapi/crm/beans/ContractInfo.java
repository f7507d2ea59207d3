// Stand-in for the host app's ContractInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class ContractInfo implements java.io.Serializable {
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
    public Object customerName;
    public int status;
    public String creatorName;
    public int creatorID;
    public String ownerName;
    public boolean checkLocked() {
        return false;
    }
}
