/*
 * Sends the duplicate-customer check used when a lead is transferred. The one static method posts
 * the user info and the customer, contact and opportunity beans under keys M1 to M4 to the
 * "DuplicateSearch/DuplicateSearchForTransSaleClue" action of "FHE/EM1ACRM". The call returns at
 * once, and the parsed GetDSForTransSaleClueInfo reaches the caller through the wrapped callback.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.api;

import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.leads.beans.AddContactInfo;
import com.sybefen.plugin.crm.leads.beans.AddOpportunityInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.DSCustomerInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.GetDSForTransSaleClueInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class LeadsTransferService {
    private static final String TAG = LeadsTransferService.class.getSimpleName().toString();

    // 校验重复客户
    public static void searchDuplicateForTransSaleClue(String userInfo, DSCustomerInfo customerInfo, AddContactInfo contactInfo,
            AddOpportunityInfo opportunityInfo, WebApiExecutionCallbackWrapper<GetDSForTransSaleClueInfo> callback) {

        // The keys follow parameter order (userInfo is M1, customerInfo M2, contactInfo M3,
        // opportunityInfo M4), so reordering the with calls does not matter but renaming a key
        // does.
        WebApiUtils.postAsync("FHE/EM1ACRM", "DuplicateSearch/DuplicateSearchForTransSaleClue",
                WebApiParameterList.create().with("M1", userInfo).with("M2", customerInfo)
                        .with("M3", contactInfo).with("M4", opportunityInfo), callback);
    }

}
