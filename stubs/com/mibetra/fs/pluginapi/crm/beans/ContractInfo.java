// Stand-in for the host app's ContractInfo.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.util.ReflectXUtils;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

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

    public ContractInfo() {
    }

    /**
     * Built from JSON: the fields come by their names, and the shown copies of these values are made
     * once, here (the amount as a number, 0 when it is not one).
     */
    @JSONCreator
    public ContractInfo(@JSONField(name = "contractNo") String contractNo, @JSONField(name = "title") String title,
                        @JSONField(name = "customerName") String customerName, @JSONField(name = "contractMoney") String contractMoney) {
        this.title = title;
        this.customerName = customerName;
        this.contractMoney = contractMoney;
        this.mShowContractNo = FieldAuthUtils.getShowStr(contractNo);
        this.mShowTitle = FieldAuthUtils.getShowStr(title);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowContractMoney = ReflectXUtils.parseDouble(contractMoney);
    }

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
        return title == null ? null : String.valueOf(title);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Contract;
    }
}
