/*
 * Returns customers to a chosen high seas pool. After the base execute, it fetches every pool,
 * shows their names in a list dialog, and hands the picked pool id with the customer ids to
 * CustomerAction.backHSCustomerWithReason. Success and failure both go to the inherited callBack.
 * Loading is shown for the fetch and again by the listener's onStart, and each finishing path
 * dismisses it.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.bpm.actions.ReturnHighSeaAction;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.List;

/**
 * 退回公海
 */
public class BpmReturnHighSeaAction extends ReturnHighSeaAction {

    public BpmReturnHighSeaAction(Activity context) {
        super(context);
    }

    @Override
    public void execute(final List<String> ids) {
        // The base execute runs even for null or empty ids, but no request is made for them.
        super.execute(ids);
        if(ids == null || ids.isEmpty()){
            return;
        }

        showLoading();
        CustomerService.getAllHighSeasList(new WebApiExecutionCallbackWrapper<GetAllHighSeasListResult>(GetAllHighSeasListResult.class) {
            @Override
            public void handleResult(GetAllHighSeasListResult result) {
                dismissLoading();
                final List<HighSeasInfo> mHighSeasList = result.mHighSeasList;
                // An empty pool list ends with a failure message and no dialog.
                if(mHighSeasList.size() == 0){
                    callBack.onFailure("无其它公海，无法退回");
                    return;
                }
                // Names keep list order, so the dialog index maps straight back into
                // mHighSeasList. Example: picking the second row sends
                // mHighSeasList.get(1).mHighSeasID.
                List<CharSequence> highSeqsInfo = new ArrayList<CharSequence>();
                for(int i = 0;i < mHighSeasList.size();i++){
                    highSeqsInfo.add(mHighSeasList.get(i).mName);
                }
                DialogFragmentWrapper.showListDialog((FragmentActivity) getActivity(), "退回到公海", highSeqsInfo.toArray(new String[0]), FSScreen.getMaxListHeight(),
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {

                                // The whole ids list is sent with the single picked pool; ids is
                                // final so this nested callback can capture it.
                                CustomerAction.backHSCustomerWithReason((FragmentActivity) getActivity(), ids, mHighSeasList.get(which).mHighSeasID,
                                        new CustomerAction.CustomerMoreOpsListner<BackHSCustomerToHighSeasResult>() {
                                            @Override
                                            public void onSuccess(BackHSCustomerToHighSeasResult backHSCustomerToHighSeasResult) {
                                                handleResult(backHSCustomerToHighSeasResult);
                                            }

                                            // A local helper, not an override: it clears loading,
                                            // reports success and shows a toast.
                                            public void handleResult(BackHSCustomerToHighSeasResult result) {
                                                dismissLoading();
                                                callBack.onSuccess();
                                                ToastUtils.show("退回成功");
                                            }

                                            @Override
                                            public void onFail(ErrorType errorType, String errorMsg) {
                                                dismissLoading();
                                                callBack.onFailure(errorMsg);
                                            }
                                            // Loading is shown again because the fetch's
                                            // handleResult dismissed it before the dialog
                                            // appeared.
                                            @Override
                                            public void onStart() {
                                                showLoading();
                                            }
                                        });
                                // The dialog closes right after backHSCustomerWithReason is
                                // called, without waiting for its outcome.
                                materialDialog.dismiss();
                            }
                        });
            }

            // super.showToast is not called here, so a failed pool fetch clears loading and the
            // message goes only to callBack.
            @Override
            public void showToast(String msg) {
                dismissLoading();
                callBack.onFailure(msg);
            }
        });
    }
}
