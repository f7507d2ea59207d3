/*
 * Card data for the contacts card: contact count and list, customer name, owner ID and an owned
 * flag, on top of the base customer ID and authority list. The constructor leaves these at null, 0
 * and false until setData fills them.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.customer.beans.ContactSimpleInfo;

import java.util.List;

public class CDContactsData extends BaseDetailCardData {

    /**
     * 联系人个数
     */
    public int mContactsCount;
    /**
     * 联系人列表
     */
    public List<ContactSimpleInfo> mContactslist;
    /**
     * 客户名
     */
    public String mCustomerName;
    /**
     * 负责人ID
     */
    public int mOwnerID;
    /**
     * 是否属于自己的客户
     */
    public boolean mIsOwned;

    public CDContactsData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * The count is stored as given and not taken from the list size, so the two can differ, for
     * example a count of 12 with a list holding 3 entries.
     */
    public void setData(int contactsCount,
                        List<ContactSimpleInfo> contactslist,
                        String customerName,
                        int ownerID,
                        boolean isOwned) {
        mContactsCount = contactsCount;
        mContactslist = contactslist;
        mCustomerName = customerName;
        mOwnerID = ownerID;
        mIsOwned = isOwned;
    }
}
