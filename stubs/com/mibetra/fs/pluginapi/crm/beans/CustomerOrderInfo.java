// Stand-in for the host app's CustomerOrderInfo.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

public class CustomerOrderInfo implements java.io.Serializable, com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
    public String mShowTradeCode;
    public String customerTradeID;
    public String tradeCode;
    public String customerID;
    public String customerName;
    public int status;
    public String mShowCustomerName;
    public String tradeMoney;
    public String waitPaymentMoney;
    public String paymentMontyToConfirm;
    public String mSettleType;
    public String returnMoney;
    public String billMoney;
    public String billMoneyToConfrim;
    public String mShowTradeMoney;
    public String mShowWaitPaymentMoney;
    public String mShowBillMoney;
    public String opportunityName;
    public String opportunityID;
    public String sumTotalReturnMoney;
    public String totalMoney;
    public String discount;
    public long tradeTime;
    public long createTime;
    public long submitTime;
    public int belongerID;
    public long updateTime;
    public String creatorName;
    public int creatorID;
    public String belongerName;
    public String updatorName;
    public int updatorID;
    public EmpSimpleInfo creator;
    public int productCount;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;

    public CustomerOrderInfo() {
    }

    /** Built from JSON: the fields come by their names, and the shown copies of these values are made once, here. */
    @JSONCreator
    public CustomerOrderInfo(@JSONField(name = "tradeCode") String tradeCode, @JSONField(name = "customerName") String customerName,
                             @JSONField(name = "tradeMoney") String tradeMoney, @JSONField(name = "waitPaymentMoney") String waitPaymentMoney,
                             @JSONField(name = "billMoney") String billMoney) {
        this.tradeCode = tradeCode;
        this.customerName = customerName;
        this.tradeMoney = tradeMoney;
        this.waitPaymentMoney = waitPaymentMoney;
        this.billMoney = billMoney;
        this.mShowTradeCode = FieldAuthUtils.getShowStr(tradeCode);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowTradeMoney = FieldAuthUtils.getShowStr(tradeMoney);
        this.mShowWaitPaymentMoney = FieldAuthUtils.getShowStr(waitPaymentMoney);
        this.mShowBillMoney = FieldAuthUtils.getShowStr(billMoney);
    }

    public boolean checkLocked() {
        return lockStatus == 1;
    }
    @Override
    public String id() {
        return customerTradeID == null ? null : String.valueOf(customerTradeID);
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
        return tradeCode == null ? null : String.valueOf(tradeCode);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Order;
    }
}
