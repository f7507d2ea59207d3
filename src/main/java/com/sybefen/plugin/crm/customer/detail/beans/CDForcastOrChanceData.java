/*
 * Card data for the forecast or opportunity card, holding expected amounts for this month and the
 * future plus the owner's ID and name. The constructor sets only the base fields; setData fills
 * the four added ones.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.util.List;

public class CDForcastOrChanceData extends BaseDetailCardData {

    /**
     * Kept as text exactly as passed; nothing here parses or adds the amounts.
     */
    public String mMonthExpectedAmount;
    public String mFutureExpectedAmount;
    public int mOwnerID;
    public String mOwnerName;

    public CDForcastOrChanceData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    public void setData(String monthExpectedAmount,
                        String futureExpectedAmount,
                        int ownerID,
                        String ownerIDName) {
        mMonthExpectedAmount = monthExpectedAmount;
        mFutureExpectedAmount = futureExpectedAmount;
        mOwnerID = ownerID;
        // The parameter named ownerIDName is what lands in mOwnerName.
        mOwnerName = ownerIDName;
    }
}
