/*
 * Extends the user-defined-field add/edit contract with an opportunity name check scoped by
 * customer id, view callbacks that open or update its result, and presenter actions for continuing
 * after an add or an update.
 */
package com.sybefen.plugin.crm.opportunity.contract;

import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

/**
 * Description：添加、编辑商机界面的契约管理器
 * <p>
 */
public interface AddOrEditOpportunityContract {

    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        void go2CheckResult(String name, DuplicateSearchByTypeResult result);

        void updateCheckResult(boolean isExist);
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

        void checkOpportunityName(String customerId, String name);

        void onAddContinue();

        void onUpdateContinue();

    }

}
