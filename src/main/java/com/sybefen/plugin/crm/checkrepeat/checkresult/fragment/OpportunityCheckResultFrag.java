/*
 * Adapts the duplicate-check result list to opportunities. It reports the Opportunity type, builds
 * a CheckResultPresenter, and opens the opportunity add screen, prefilled with the authorized
 * fields, from the empty view's create button.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.fragment;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.checkrepeat.checkresult.contract.CheckResultContract;
import com.sybefen.plugin.crm.checkrepeat.checkresult.presenter.CheckResultPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.opportunity.AddOrEditOpportunityWithCheckAct;

import java.util.ArrayList;

public class OpportunityCheckResultFrag extends BaseCheckResultFrag {

    @Override
    protected void go2AddAct() {
        // Only the fields that filterAuthorizedFields keeps for the opportunity type value are
        // passed to the add screen.
        ArrayList<UserDefineFieldDataInfo> actualList = CheckRepeatUtils.filterAuthorizedFields(ServiceObjectType.Opportunity.value, fieldDataList);
        startActivity(AddOrEditOpportunityWithCheckAct.getAddIntent(fragmentActivity, actualList));
    }

    @Override
    public ServiceObjectType getServiceObjType() {
        return ServiceObjectType.Opportunity;
    }

    /**
     * This builds the presenter inline, with no separate factory method. It runs during onCreate
     * after fieldDataList and searchResult have been restored.
     */
    @Override
    protected CheckResultContract.Presenter buildPresenter() {
        return new CheckResultPresenter(this, fieldDataList, ServiceObjectType.Opportunity, searchResult);
    }

    /**
     * Use this instead of the constructor so that the argument bundle is set before onCreate reads
     * it.
     */
    public static OpportunityCheckResultFrag create(boolean isFromAdd,
                                                    ArrayList<UserDefineFieldDataInfo> fieldDataList,
                                                    DuplicateSearchByTypeResult searchResult) {
        OpportunityCheckResultFrag frag = new OpportunityCheckResultFrag();
        frag.setArguments(OpportunityCheckResultFrag.newInstance(isFromAdd, fieldDataList, searchResult));
        return frag;
    }
}
