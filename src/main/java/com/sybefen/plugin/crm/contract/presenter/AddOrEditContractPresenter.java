/*
 * Saves the contract add-or-edit form to the server and handles the outcome by overriding the base
 * presenter's success and failure hooks. New field values go through ContractService, either as a
 * modification of the contract given to the constructor or as a new contract. Both request paths
 * show a loading indicator first and dismiss it in each of their callbacks before toasting. A
 * successful save publishes an event, then closes the view with RESULT_OK or, in alternate mode
 * after an add, opens the new contract's detail page.
 */
package com.sybefen.plugin.crm.contract.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.event.ListRefreshEvent;
import com.sybefen.plugin.crm.contract.api.ContractService;
import com.sybefen.plugin.crm.contract.beans.AddContractResult;
import com.sybefen.plugin.crm.contract.contracts.AddOrEditContractContract;
import com.sybefen.plugin.crm.contract.events.EditContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class AddOrEditContractPresenter extends BaseAddOrEditPresenter<AddOrEditContractContract.View>
        implements AddOrEditContractContract.Presenter {
    private ContractInfo contractInfo;

    public AddOrEditContractPresenter(final BaseActivity context, final FieldOwnerType type,
                                      final boolean isAltMode, final boolean objectDeclare, final List<UserDefineFieldDataInfo> none,
                                      final AddOrEditContractContract.View view, ContractInfo contractInfo) {
        super(context, type, isAltMode, objectDeclare, none, view);
        this.contractInfo = contractInfo;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> newUserDefineFieldInfos) {
        // Without a contract to modify, no request is sent and the loading indicator never
        // appears.
        if (contractInfo != null) {
            view.showLoading();
            // The new field values are sent keyed by contractID, and the response body is not
            // used, hence Object.
            ContractService.modifyContract(contractInfo.contractID, newUserDefineFieldInfos, new WebApiExecutionCallbackWrapper<Object>(Object.class) {

                // Hides the loading indicator before showing the message, leaving the screen open.
                @Override
                public void showToast(String message) {
                    view.dismissLoading();
                    ToastUtils.show(message);
                }

                @Override
                public void handleResult(Object arg) {
                    view.dismissLoading();
                    ToastUtils.show("更新成功");
                    // Notifies subscribers of the edit, then closes with RESULT_OK and a null
                    // intent.
                    PublisherEvent.post(new EditContract());
                    view.destroy(Activity.RESULT_OK, null);
                }
            });
        }
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> newUserDefineFieldInfos) {
        // Checked before any loading or timing starts, so an offline attempt leaves no open
        // indicator or unfinished tick session.
        if (CrmUtils.isNetworkUnavailable()){
            CrmUtils.showNetInvalidToast();
            return;
        }
        view.showLoading();
        // Times the manual add for contracts, and each outcome closes the session with endTick or
        // errorTick.
        final UeEventSession ueEventSession = StatEvent.ueEventSession(SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Contract));
        ueEventSession.startTick();
        ContractService.addContract(newUserDefineFieldInfos, new WebApiExecutionCallbackWrapper<AddContractResult>(AddContractResult.class) {

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // The wrapper's default failure handling runs first, then the error code and
                // failure description are recorded on the session.
                super.failed(failureType, errorCode, errorMessage);
                ueEventSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                view.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(AddContractResult result) {
                ueEventSession.endTick();
                view.dismissLoading();
                ToastUtils.show("创建合同成功！");
                // Posted before either navigation branch, so lists refresh whether the view opens
                // the detail page or returns.
                PublisherEvent.post(new ListRefreshEvent());
                if (isAltMode) {       //进入新建合同的详情页
                    view.go2ObjDetailAct(FieldOwnerType.CONTRACT, result.contractID);
                } else {            //带着新建合同的 ID 返回
                    Intent intent = new Intent();
                    // The same new contract ID goes under both extra keys, so an ID of 42 is
                    // readable as dataID or as key_add_id.
                    intent.putExtra("dataID", result.contractID);
                    intent.putExtra("key_add_id", result.contractID);
                    view.destroy(Activity.RESULT_OK, intent);
                }
            }
        });
    }

    /**
     * Hides the indicator, then shows the message, the same handling as onEditFailed.
     */
    @Override
    protected void onAddFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    protected void onEditFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }
}
