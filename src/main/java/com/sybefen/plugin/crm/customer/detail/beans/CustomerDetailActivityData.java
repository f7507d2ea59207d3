/*
 * Serializable holder for the customer detail screen as a whole, with public fields assigned
 * directly since there is no constructor or setter. Several fields share types with the card data
 * classes, such as the authority list and the owner.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.customer.beans.CustomerCombineSalerShortInfo;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.io.Serializable;
import java.util.List;

public class CustomerDetailActivityData implements Serializable {

    public String mCustomerId;                              //客户ID
    public String mCustomerName;                            //客户名
    public List<CustomerCombineSalerShortInfo> mCombineSalers; //组成员
    public AEmpShortEntity mFilingChecker;                   //备案审核人
    public AEmpShortEntity mCreator;                         //创建人
    /**
     * Stored as a long timestamp value; nothing here converts it.
     */
    public long mCustomerExpireTime;//跟进过期时间
    public CustomerStat mStatus;//客户状态
    public String mCurrentStageInfo;       //当前阶段信息
    public CustomerDealStat mDealStatus;  //成交状态
    public String mHighSeaId;//公海ID
    /**
     * Same element type as the base card's authority list, so it can be handed to any card
     * constructor.
     */
    public List<CustomerAuthData> mAuthList;//authlist
    /**
     * Same type as the sales group card's owner field.
     */
    public EmpSimpleInfo mOwner;
}
