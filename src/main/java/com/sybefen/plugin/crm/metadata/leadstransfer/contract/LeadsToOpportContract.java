/*
 * Contract for the opportunity step of a lead transfer. The Presenter checks an opportunity name
 * against an ID, and the View learns whether a repeat exists and when upload succeeded.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface LeadsToOpportContract {
    interface View extends BaseUserDefinedAddOrEditContract.View {
        void onCheckOpportunityResult(boolean haveRepeat);

        void onUploadSuccess();
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        void checkOpportunityName(String opportunityName,String opportunityId);
    }
}
