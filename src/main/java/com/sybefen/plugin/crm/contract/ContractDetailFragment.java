/*
 * Header fragment of the contract detail page. It draws a contract found in its arguments, if
 * there is one, and gives the base detail fragment the contract object type and the customer name
 * and id. An EditContract event, handled on the main thread, asks the presenter that the detail
 * activity set here to reload the detail.
 */
package com.sybefen.plugin.crm.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.contract.contracts.ContractDetailContract;
import com.sybefen.plugin.crm.contract.events.EditContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class ContractDetailFragment extends BaseObjDetailFrag<ContractInfo> {

    private ContractDetailContract.Presenter contractPresenter;
    public boolean initialized = false;

    public static ContractDetailFragment newInstance() {
        return new ContractDetailFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional. newInstance sets none, so with that factory nothing is drawn
        // here and the content arrives later from the activity.
        ContractInfo contractInfo = null;
        if (getArguments() != null)
            contractInfo = (ContractInfo) getArguments().getSerializable("contract_info");
        if (contractInfo != null)
            refreshDetail(contractInfo);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Contract;
    }

    @Override
    public void onDetailBound(ContractInfo mObj, List<UserDefinedFieldInfo> allFields, List<UserDefineFieldDataInfo> allDatas) {

    }

    @Override
    public boolean hasCustomerName() {
        return true;
    }

    @Override
    public String getCustomerName(ContractInfo contractInfo) {
        // A null contract gives a null name rather than an exception; getCustomerId below does the
        // same for the id.
        return contractInfo == null ? null : contractInfo.mShowCustomerName;
    }

    @Override
    public String getCustomerId(ContractInfo contractInfo) {
        return contractInfo == null ? null : contractInfo.customerID;
    }

    /**
     * Must be called before any EditContract event arrives, because the subscriber calls this
     * presenter directly.
     */
    public void setPresenter(ContractDetailContract.Presenter presenter) {
        this.contractPresenter = presenter;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Keeps the base subscribers and adds one for contract edits.
        List<ISubscriber> list = super.createSubscribers();
        list.add(new MainSubscriber<EditContract>() {
            @Override
            public void onEventMainThread(EditContract e) {
                // 合同编辑后刷新详情
                contractPresenter.refreshDetail(true, true, true, false);
            }
        });
        return list;
    }
}
