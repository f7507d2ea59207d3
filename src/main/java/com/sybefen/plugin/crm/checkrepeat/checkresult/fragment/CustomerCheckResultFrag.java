/*
 * Adapts the duplicate-check result list to customers. Its create action first converts
 * fieldDataList into an ObjectData through MetaUDFDTransferProcessor. It then opens the customer
 * add screen with a record type, asking the user to pick one when the converted data has none.
 * Failures in conversion or in choosing a record type are shown as toasts with the returned error
 * text.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.fragment;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.contract.CheckResultContract;
import com.sybefen.plugin.crm.checkrepeat.checkresult.presenter.CheckResultPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.metadata.MetaRecordTypeUtils;
import com.sybefen.plugin.crm.metadata.MetaUDFDTransferProcessor;
import com.sybefen.plugin.crm.metadata.customer.activity.AddOrEditCustomerAct;

import java.util.ArrayList;

public class CustomerCheckResultFrag extends BaseCheckResultFrag {
    @Override
    protected CheckResultContract.Presenter buildPresenter() {
        return createPresenter();
    }

    @Override
    public ServiceObjectType getServiceObjType() {
        return ServiceObjectType.Customer;
    }

    /**
     * buildPresenter delegates here during onCreate, after fieldDataList and searchResult have
     * been restored.
     */
    protected CheckResultPresenter createPresenter() {
        return new CheckResultPresenter(this, fieldDataList, ServiceObjectType.Customer, searchResult);
    }

    @Override
    protected void go2AddAct() {
        // The host activity is cast to ILoadingView, so this fragment must live in an activity
        // that implements that interface.
        MetaUDFDTransferProcessor.transferCustomFields((ILoadingView)fragmentActivity, CoreObjType.Customer, fieldDataList, new MetaUDFDTransferProcessor.TransferCallBack(){

            @Override
            public void transferSuccess(ObjectData objectData) {
                // A null result on success opens nothing and shows no message.
                if (objectData != null) {
                    if (TextUtils.isEmpty(objectData.getRecordType())) {//recordType为空，需要弹出业务类型选择
                        addWithRecordType(objectData);
                    } else {//recordType不为空，直接打开对象新建页。
                        startActivity(AddOrEditCustomerAct.getAddIntent(fragmentActivity, objectData.getRecordType(), objectData));
                    }
                }
            }

            @Override
            public void transferFail(String error) {
                ToastUtils.show(error);
            }
        });

    }
    /**
     * Lets the user choose a customer record type, then opens the add screen with the chosen
     * type's apiName and the converted data.
     */
    private void addWithRecordType(ObjectData objectData) {
        MetaRecordTypeUtils.chooseRecordType(CoreObjType.Customer, (ILoadingView)fragmentActivity, fragmentActivity, new MetaRecordTypeUtils.ChoseObjRecordTypeCallBack() {
            @Override
            public void onSuccess(RecordType recordType) {
                startActivity(AddOrEditCustomerAct.getAddIntent(fragmentActivity, recordType.apiName, objectData));
            }

            @Override
            public void onFail(String error) {
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Use this instead of the constructor so that the argument bundle is set before onCreate reads
     * it.
     */
    public static CustomerCheckResultFrag create(boolean isFromAdd,
                                                 ArrayList<UserDefineFieldDataInfo> fieldDataList,
                                                 DuplicateSearchByTypeResult searchResult) {
        CustomerCheckResultFrag frag = new CustomerCheckResultFrag();
        frag.setArguments(CustomerCheckResultFrag.newInstance(isFromAdd, fieldDataList, searchResult));
        return frag;
    }
}
