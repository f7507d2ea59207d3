/*
 * Card data for the notification card, keeping one list of already expired contracts and one of
 * contracts about to expire. Both stay null until setData runs.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.customer.beans.ContractTipInfo;

import java.util.List;

public class CDNotificationData extends BaseDetailCardData {

    /**
     * 已经过期的合同列表
     */
    public List<ContractTipInfo> mContractHasExpireList;
    /**
     * 即将过期的合同列表
     */
    public List<ContractTipInfo> mContractWillExpireList;

    public CDNotificationData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * The lists are stored by reference, so later changes the caller makes to them show through in
     * this card.
     */
    public void setData(List<ContractTipInfo> hasExpireList, List<ContractTipInfo> willExpireList) {
        mContractHasExpireList = hasExpireList;
        mContractWillExpireList = willExpireList;
    }
}
