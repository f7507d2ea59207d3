/*
 * Holds the customer overview payload that Jackson reads from JSON keys M1 to M14: one nested bean
 * per overview section, plus a role value, an observer value and a list of function rights.
 * Deserialization goes through the annotated creator, which stores each section as given and
 * converts the M14 list of CrmFunctionRightInfo into CustomerAuthData entries kept in mAuthList.
 * The no-argument constructor leaves every field at its Java default, so mAuthList is null on that
 * path rather than empty, and readers of mAuthList must allow for both.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 有权限返回的结果
 */
public class GetCustomerOverviewBySignResult implements Serializable {

    /**
     * 客户基本信息
     */
    @JsonProperty("M1")
    public CustomerOverviewInfo mCustomer;

    /**
     * 商机数
     */
    @JsonProperty("M2")
    public OpportunityContentInfo mOpportunityContent;

    /**
     * 客户订单数
     */
    @JsonProperty("M3")
    public CustomerTradeContentInfo mCustomerTradeContent;

    /**
     * 联系人数
     */
    @JsonProperty("M4")
    public ContactContentInfo mContactContent;

    /**
     * 最新跟进动态
     */
    @JsonProperty("M5")
    public SaleProcessContentInfo mSaleProcessContent;

    /**
     * 负责人
     */
    @JsonProperty("M6")
    public SaleTeamContentInfo mSaleTeamContent;

    /**
     * 其他
     */
    @JsonProperty("M7")
    public OtherContentInfo mOtherContent;

    /**
     * 跟进提示
     */
    @JsonProperty("M8")
    public TipContentInfo mTipContent;

    /**
     * 费用信息
     */
    @JsonProperty("M9")
    public CostContentInfo mCostContent;

    /**
     * 所有的跟进动态
     */
    @JsonProperty("M10")
    public SaleRecordInfo mSaleRecord;

    /**
     * 客户角色
     */
    @JsonProperty("M11")
    public int mRoleType;

    /**
     * 联合客户列表
     */
    @JsonProperty("M12")
    public List<CustomerCombineSalerShortInfo> mCombineSalers;

    /**
     * 是否有观察者权限
     */
    @JsonProperty("M13")
    public int mIsObserver;

    /**
     * 列表页功能按钮权限信息
     */
    @NoProguard
    public List<CustomerAuthData> mAuthList;

    /**
     * Leaves all reference fields null and mRoleType and mIsObserver at 0; mAuthList is not filled
     * here.
     */
    public GetCustomerOverviewBySignResult() {

    }

    /**
     * Jackson binds each JSON key to the parameter annotated with the same name. M14 has no
     * matching annotated field and is read only here, where it is turned into mAuthList.
     */
    @JsonCreator
    public GetCustomerOverviewBySignResult(@JsonProperty("M1") CustomerOverviewInfo customer,
                                           @JsonProperty("M2") OpportunityContentInfo opportunityContent,
                                           @JsonProperty("M3") CustomerTradeContentInfo customerTradeContent,
                                           @JsonProperty("M4") ContactContentInfo contactContent,
                                           @JsonProperty("M5") SaleProcessContentInfo saleProcessContent,
                                           @JsonProperty("M6") SaleTeamContentInfo saleTeamContent,
                                           @JsonProperty("M7") OtherContentInfo otherContent,
                                           @JsonProperty("M8") TipContentInfo tipContent,
                                           @JsonProperty("M9") CostContentInfo costContent,
                                           @JsonProperty("M10") SaleRecordInfo saleRecord,
                                           @JsonProperty("M11") int roleType,
                                           @JsonProperty("M12") List<CustomerCombineSalerShortInfo> combineSalers,
                                           @JsonProperty("M13") int isObserver,
                                           @JsonProperty("M14") List<CrmFunctionRightInfo> authList) {
        // The section beans and the mCombineSalers list are stored as the same references that
        // were passed in, with no null checks and no copies.
        this.mCustomer = customer;
        this.mOpportunityContent = opportunityContent;
        this.mCustomerTradeContent = customerTradeContent;
        this.mContactContent = contactContent;
        this.mSaleProcessContent = saleProcessContent;
        this.mSaleTeamContent = saleTeamContent;
        this.mOtherContent = otherContent;
        this.mTipContent = tipContent;
        this.mCostContent = costContent;
        this.mSaleRecord = saleRecord;
        this.mRoleType = roleType;
        this.mCombineSalers = combineSalers;
        this.mIsObserver = isObserver;

        // Because mAuthList always starts as a fresh list, it is non-null after this constructor,
        // and it stays empty when M14 is null or has no entries.
        mAuthList = new ArrayList<>();
        if (authList != null && authList.size() > 0) {
            for (CrmFunctionRightInfo info : authList) {
                // Rights are converted one by one in input order, so three CrmFunctionRightInfo
                // entries give three CustomerAuthData entries in the same order.
                CustomerAuthData data = CustomerAuthData.transAuthData(info);
                mAuthList.add(data);
            }
        }
    }
}
