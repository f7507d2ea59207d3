// Stand-in for the host app's CustomerOrderInfo.
package com.mibetra.fs.pluginapi.crm.beans;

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
