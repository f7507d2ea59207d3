/*
 * Adapts the duplicate-check result list to contacts. It reports the Contact type, builds a
 * CheckResultPresenter over the restored field data and search result, and opens the contact add
 * screen from the empty view's create button.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.fragment;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.checkrepeat.checkresult.contract.CheckResultContract;
import com.sybefen.plugin.crm.checkrepeat.checkresult.presenter.CheckResultPresenter;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.ArrayList;

public class ContactCheckResultFrag extends BaseCheckResultFrag {

    @Override
    protected CheckResultContract.Presenter buildPresenter() {
        return createPresenter();
    }

    @Override
    public ServiceObjectType getServiceObjType() {
        return ServiceObjectType.Contact;
    }

    /**
     * buildPresenter delegates here during onCreate, after fieldDataList and searchResult have
     * been restored.
     */
    protected CheckResultPresenter createPresenter() {
        return new CheckResultPresenter(this, fieldDataList, ServiceObjectType.Contact, searchResult);
    }

    @Override
    protected void go2AddAct() {
        // Only the fields that filterAuthorizedFields keeps for the contact type value prefill the
        // new contact.
        ArrayList<UserDefineFieldDataInfo> actualList = CheckRepeatUtils.filterAuthorizedFields(ServiceObjectType.Contact.value, fieldDataList);
        startActivity(AddOrEditContactActivity.getAddIntent(fragmentActivity, actualList));
    }

    /**
     * Use this instead of the constructor so that the argument bundle is set before onCreate reads
     * it.
     */
    public static ContactCheckResultFrag create(boolean isFromAdd,
                                                ArrayList<UserDefineFieldDataInfo> fieldDataList,
                                                DuplicateSearchByTypeResult searchResult) {
        ContactCheckResultFrag frag = new ContactCheckResultFrag();
        frag.setArguments(ContactCheckResultFrag.newInstance(isFromAdd, fieldDataList, searchResult));
        return frag;
    }
}
