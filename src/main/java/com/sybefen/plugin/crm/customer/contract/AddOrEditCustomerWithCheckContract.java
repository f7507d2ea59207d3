/*
 * Declares the view and presenter pair for adding or editing a customer with a duplicate-name
 * check. The presenter takes name checks, continue actions and a chosen checker id, and the view
 * receives the name with a duplicate search result.
 */
package com.sybefen.plugin.crm.customer.contract;

import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

/**
 * 创建客户或者编辑客户
 */

public interface AddOrEditCustomerWithCheckContract {
    /**
     * The view is typed with this contract's Presenter through the base contract's generic
     * parameter, which ties the pair together.
     */
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        void go2CheckResult(String customerName, DuplicateSearchByTypeResult result);
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        void checkCustomerName(String customerName);

        void getCustomerDuplicateSearchInfo(String customerName);

        void onAddContinue();

        void onUpdateContinue();

        void onCheckerIdSelected(int checkerId);

        void addNormalCustomer(boolean continued, int checkerId);
    }
}
