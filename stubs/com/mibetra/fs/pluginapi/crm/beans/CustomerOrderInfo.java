// Stand-in for the host app's CustomerOrderInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class CustomerOrderInfo {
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
    public CharSequence mSettleType;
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
    public Object updateTime;
    public String creatorName;
    public int creatorID;
    public String belongerName;
    public String updatorName;
    public int updatorID;
    public boolean creator;
    public int productCount;
    public boolean checkLocked() {
        return false;
    }
}
