/*
 * Extends the shared user-defined add-or-edit contract for leads: the presenter gains add and
 * update continue actions and a creator team-member toggle, and the view can open a
 * duplicate-check result for a rule id.
 */
package com.sybefen.plugin.crm.leads.contract;

import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface AddOrEditLeadsContract {
    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        void onAddContinue();
        void onUpdateContinue();
        void setCreatorAddToTeamMember(boolean isCheck);
    }

    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        void go2CheckResult(String duplicateRuleId, DuplicateSearchByTypeResult resultContent);
    }
}
