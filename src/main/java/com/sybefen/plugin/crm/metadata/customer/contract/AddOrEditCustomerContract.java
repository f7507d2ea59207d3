/*
 * Declares the customer-specific calls layered on the generic add/edit object contract: name
 * duplicate checks and their status, the duplicate-result screen, continuing a save after it, and
 * choosing a filing checker.
 */
package com.sybefen.plugin.crm.metadata.customer.contract;

import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjContract;

public interface AddOrEditCustomerContract {
    interface View extends BaseAddOrEditObjContract.View {
        void go2CheckResult(String customerName, DuplicateSearchByTypeResult duplicateSearchByTypeResult);

        /**
         * status is the value the name check returns, and customerId is the matching customer it
         * reports.
         */
        void handleNameCheckResult(int status, String customerId);
    }

    interface Presenter extends BaseAddOrEditObjContract.Presenter {
        void checkCustomerNameDuplicate(String customerName);

        void onAddContinue();

        void onUpdateContinue();

        void onCheckerIdSelected(int checkerId);
    }
}
