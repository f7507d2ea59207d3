/*
 * Card data for the approver answering card, adding creator, checker and creation time to the base
 * customer ID and authority list. The constructor fills only the base fields, so setData must run
 * afterwards or the three added fields stay null and zero.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.util.List;

public class CDApproverAnsweringData extends BaseDetailCardData {

    /**
     * 创建人
     */
    public AEmpShortEntity mCreator;
    /**
     * 审核人
     */
    public AEmpShortEntity mChecker;
    /**
     * 创建时间
     */
    public long mCreateTime;

    public CDApproverAnsweringData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Overwrites all three fields on each call, with no null checks.
     */
    public void setData(AEmpShortEntity creator,
                        AEmpShortEntity checker,
                        long createTime) {
        mCreator = creator;
        mChecker = checker;
        mCreateTime = createTime;
    }
}
