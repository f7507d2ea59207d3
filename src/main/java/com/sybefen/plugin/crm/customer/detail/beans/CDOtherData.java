/*
 * Card data for the card with change record, attachment and visit counts; all three are 0 until
 * setData runs.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.util.List;

public class CDOtherData extends BaseDetailCardData {

    /**
     * 变更记录个数
     */
    public int mChangeRecordCount;
    /**
     * 附件个数
     */
    public int mAttachCount;
    /**
     * 拜访记录个数
     */
    public int mVisitCount;

    public CDOtherData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Three ints in the order change records, attachments, visits; a swapped argument is not
     * caught at compile time.
     */
    public void setData(int changeRecordCount,
                        int attachCount,
                        int visitCount) {
        mChangeRecordCount = changeRecordCount;
        mAttachCount = attachCount;
        mVisitCount = visitCount;
    }
}
