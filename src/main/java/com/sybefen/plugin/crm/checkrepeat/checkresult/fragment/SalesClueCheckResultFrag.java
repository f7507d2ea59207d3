/*
 * Adapts the duplicate-check result list to sales leads. It reports the SalesClue type, builds a
 * CheckResultPresenter over the restored field data and search result, and opens the leads add
 * screen from the empty view's create button.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.fragment;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.checkrepeat.checkresult.contract.CheckResultContract;
import com.sybefen.plugin.crm.checkrepeat.checkresult.presenter.CheckResultPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.leads.AddOrEditLeadsAct;

import java.util.ArrayList;

public class SalesClueCheckResultFrag extends BaseCheckResultFrag {
    @Override
    protected CheckResultContract.Presenter buildPresenter() {
        return createPresenter();
    }

    @Override
    public ServiceObjectType getServiceObjType() {
        return ServiceObjectType.SalesClue;
    }

    /**
     * buildPresenter delegates here during onCreate, after fieldDataList and searchResult have
     * been restored.
     */
    protected CheckResultPresenter createPresenter() {
        return new CheckResultPresenter(this, fieldDataList, ServiceObjectType.SalesClue, searchResult);
    }

    @Override
    protected void go2AddAct() {
        // Only the fields that filterAuthorizedFields keeps for the SalesClue type value prefill
        // the new lead.
        ArrayList<UserDefineFieldDataInfo> actualList = CheckRepeatUtils.filterAuthorizedFields(ServiceObjectType.SalesClue.value, fieldDataList);
        startActivity(AddOrEditLeadsAct.getAddIntent(fragmentActivity, actualList));
    }

    /**
     * Use this instead of the constructor so that the argument bundle is set before onCreate reads
     * it.
     */
    public static SalesClueCheckResultFrag create(boolean isFromAdd,
                                                  ArrayList<UserDefineFieldDataInfo> fieldDataList,
                                                  DuplicateSearchByTypeResult searchResult) {
        SalesClueCheckResultFrag frag = new SalesClueCheckResultFrag();
        frag.setArguments(SalesClueCheckResultFrag.newInstance(isFromAdd, fieldDataList, searchResult));
        return frag;
    }
}
