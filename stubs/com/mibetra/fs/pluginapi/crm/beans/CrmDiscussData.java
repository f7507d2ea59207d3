// Stand-in for the host app's CrmDiscussData: the plug-in's older copy (com.sybefen.plugin.crm.crm_discuss.CrmDiscussData) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;

/**
 * Data for one CRM record shown in a discussion. Only the id and name are set at construction.
 * Each object type fills its own group of fields through one setXxxData method, and every other
 * group stays null. All values are strings to be shown as they are.
 */
public class CrmDiscussData implements Serializable {

    private String mCrmId;
    private String mName;
    private String mMarketeventType;
    private String mMarketeventDateRange;
    private String mMarketeventOwner;
    /**
     * 开票
     */
    private String mBillingNo;//开票编号
    private String mBillingMoney;//开票金额
    private String mBillingType;//发票类型
    /**
     * 成交额
     */
    private String mTradeMoney;//成交金额
    private String mTradeDate;//成交日期
    private String mTradeOwner;//负责人

    /**
     * 预计成交额
     */
    private String mPredictTradeMoney;//预计成交额
    private String mPredictTradeDate;//预计成交日期
    /**
     * 退货
     */
    private String mReturnNo;//退货编号
    private String mReturnMoney;//退货金额
    private String mReturnDate;//退货日期
    /**
     * 退款
     */
    private String mRefundNo;//退款编号
    private String mRefundMoney;//退款金额
    private String mRefundDate;//退款日期
    /**
     * 客户
     */
    private String mCustomerAddress;//地址
    /**
     * 產品
     */
    private String mProductCategory;//产品类别
    private String mProductPrice;//产品价格
    private String mProductUnit;//产品单位
    /**
     * 合同
     */
    private String mCompactTitle;//合同名称
    private String mCompactNum;//合同编号
    /**
     * 销售线索
     */
    private String mLeadsContact;//联系人
    private String mLeadsOwner;//负责人
    /**
     * 拜访
     */
    private String mVisitTheme;//拜访主题
    private String mVisitDate;//拜访时间
    private String mVisitOwner;//拜访人

    /**
     * 盘点
     */
    private String mInventoryActionName;
    private String mInventoryUpdateTime;

    /**
     * 订单
     */
    private String mOrderNo;
    private String mOrderMoney;
    private String mOrderSubmitTime;

    /**
     * 退订单
     */
    private String mBackOrderNo;
    private String mBackOrderMoney;
    private String mBackOrderCreateTime;
    /**
     * 联系人
     */
    private String mContactPosition;
    private String mContactCustomer;

    /**
     * 是否展示地址
     */
    private boolean showCustomerAddress = true;


    /**
     * The name can be set only here. The id can be changed later through setCrmId.
     */
    public CrmDiscussData(String crmId, String name) {
        mCrmId = crmId;
        mName = name;
    }

    /** A record of a metadata object: its api name and the title, subtitle, extra, note and flag its card shows. */
    public CrmDiscussData(String crmId, String apiName, String title, String subtitle, String extra, String note, int flag) {
        this(crmId, title);
        mApiName = apiName;
        mSubtitle = subtitle;
        mExtra = extra;
        mNote = note;
        mFlag = flag;
    }

    private String mApiName;
    private String mSubtitle;
    private String mExtra;
    private String mNote;
    private int mFlag;

    public String getApiName() {
        return mApiName;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getNote() {
        return mNote;
    }

    public int getFlag() {
        return mFlag;
    }

    /**
     * Address display defaults to true. Call this only to turn it off for a record.
     */
    public void setShowCustomerAddress(boolean showCustomerAddress) {
        this.showCustomerAddress = showCustomerAddress;
    }

    /**
     * The flag getter is named get rather than is. Callers use this exact name.
     */
    public boolean getShowCustomerAddress() {
        return showCustomerAddress;
    }

    public String getCrmId() {
        return mCrmId;
    }

    public void setCrmId(String crmId) {
        mCrmId = crmId;
    }

    public String getName() {
        return mName;
    }

    public String getCustomerAddress() {
        return mCustomerAddress;
    }

    public String getBillingNo() {
        return mBillingNo;
    }

    public String getBillingMoney() {
        return mBillingMoney;
    }

    public String getBillingType() {
        return mBillingType;
    }

    public String getTradeMoney() {
        return mTradeMoney;
    }

    public String getTradeDate() {
        return mTradeDate;
    }

    public String getTradeOwner() {
        return mTradeOwner;
    }

    public String getPredictTradeMoney() {
        return mPredictTradeMoney;
    }

    public String getPredictTradeDate() {
        return mPredictTradeDate;
    }

    public String getReturnNo() {
        return mReturnNo;
    }

    public String getReturnMoney() {
        return mReturnMoney;
    }

    public String getReturnDate() {
        return mReturnDate;
    }

    public String getRefundNo() {
        return mRefundNo;
    }

    public String getRefundMoney() {
        return mRefundMoney;
    }

    public String getRefundDate() {
        return mRefundDate;
    }

    public String getProductCategory() {
        return mProductCategory;
    }

    public String getProductPrice() {
        return mProductPrice;
    }

    public String getProductUnit() {
        return mProductUnit;
    }

    public String getCompactTitle() {
        return mCompactTitle;
    }

    public String getCompactNum() {
        return mCompactNum;
    }

    public String getLeadsContact() {
        return mLeadsContact;
    }

    public String getLeadsOwner() {
        return mLeadsOwner;
    }

    public String getVisitTheme() {
        return mVisitTheme;
    }

    public String getVisitDate() {
        return mVisitDate;
    }

    public String getVisitOwner() {
        return mVisitOwner;
    }

    public String getInventoryActionName() {
        return mInventoryActionName;
    }

    public String getInventoryUpdateTime() {
        return mInventoryUpdateTime;
    }

    public String getOrderMoney() {
        return mOrderMoney;
    }

    public String getOrderSubmitTime() {
        return mOrderSubmitTime;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getBackOrderNo() {
        return mBackOrderNo;
    }

    public String getBackOrderMoney() {
        return mBackOrderMoney;
    }

    public String getBackOrderCreateTime() {
        return mBackOrderCreateTime;
    }

    public String getContactPosition() {
        return mContactPosition;
    }

    public String getContactCustomer() {
        return mContactCustomer;
    }

    public String getMarketeventType() {
        return mMarketeventType;
    }

    public String getMarketeventDateRange() {
        return mMarketeventDateRange;
    }

    public String getMarketeventOwner() {
        return mMarketeventOwner;
    }

    /**
     * Sets the three market event fields together. Passing null for one clears only that field.
     */
    public void setMarketeventData(String marketeventType, String marketeventDateRange, String marketeventOwner) {
        this.mMarketeventType = marketeventType;
        this.mMarketeventDateRange = marketeventDateRange;
        this.mMarketeventOwner = marketeventOwner;
    }

    /**
     * Billing fields are set as a group, and there are no single-field setters. The same pattern
     * holds for every set...Data method below.
     */
    public void setBillingData(String billingNo, String billingMoney, String billingType) {
        this.mBillingNo = billingNo;
        this.mBillingMoney = billingMoney;
        this.mBillingType = billingType;
    }

    public void setTradeData(String tradeMoney, String tradeDate, String tradeOwner) {
        this.mTradeMoney = tradeMoney;
        this.mTradeDate = tradeDate;
        this.mTradeOwner = tradeOwner;
    }

    public void setPredictTradeData(String predictTradeMoney, String predictTradeDate) {
        this.mPredictTradeMoney = predictTradeMoney;
        this.mPredictTradeDate = predictTradeDate;
    }

    public void setReturnData(String returnNo, String returnMoney, String returnDate) {
        this.mReturnNo = returnNo;
        this.mReturnMoney = returnMoney;
        this.mReturnDate = returnDate;
    }

    public void setRefundData(String refundNo, String refundMoney, String refundDate) {
        this.mRefundNo = refundNo;
        this.mRefundMoney = refundMoney;
        this.mRefundDate = refundDate;
    }

    /**
     * The customer group has only the address. Whether it is shown is controlled separately by
     * showCustomerAddress.
     */
    public void setCustomerData(String customerAddress) {
        this.mCustomerAddress = customerAddress;
    }

    public void setProductData(String productCategory, String productPrice, String productUnit) {
        this.mProductCategory = productCategory;
        this.mProductPrice = productPrice;
        this.mProductUnit = productUnit;
    }

    public void setCompactData(String compactTitle, String compactNum) {
        this.mCompactTitle = compactTitle;
        this.mCompactNum = compactNum;
    }

    public void setLeadsData(String leadsContact, String leadsOwner) {
        this.mLeadsContact = leadsContact;
        this.mLeadsOwner = leadsOwner;
    }

    public void setVisitData(String visitTheme, String visitDate, String visitOwner) {
        this.mVisitTheme = visitTheme;
        this.mVisitDate = visitDate;
        this.mVisitOwner = visitOwner;
    }

    public void setInventoryData(String inventoryActionName, String inventoryUpdateTime) {
        this.mInventoryActionName = inventoryActionName;
        this.mInventoryUpdateTime = inventoryUpdateTime;
    }

    /**
     * The parameters have the same names as the fields, so "this." is required on each assignment.
     * Without it the parameters would be assigned to themselves and the fields would stay null.
     */
    public void setOrderData(String mOrderNo, String mOrderMoney, String mOrderSubmitTime) {
        this.mOrderNo = mOrderNo;
        this.mOrderMoney = mOrderMoney;
        this.mOrderSubmitTime = mOrderSubmitTime;
    }

    public void setBackOrderData(String backOrderNo, String backOrderMoney, String backOrderCreateTime) {
        this.mBackOrderNo = backOrderNo;
        this.mBackOrderMoney = backOrderMoney;
        this.mBackOrderCreateTime = backOrderCreateTime;
    }

    public void setContactData(String contactPosition, String contactCustomer) {
        this.mContactPosition = contactPosition;
        this.mContactCustomer = contactCustomer;
    }

    /** Request code of the member picker when it is not the kind's own; 0 for the kind's. */
    private int requestCode;
    private final java.util.HashMap<String, String> extras = new java.util.HashMap<>();

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void putString(String key, String value) {
        extras.put(key, value);
    }

    public String getString(String key) {
        return extras.get(key);
    }

    public String getCustomerId() {
        return extras.get("customer_id");
    }

}
