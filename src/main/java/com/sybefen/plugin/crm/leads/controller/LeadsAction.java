/*
 * Runs the return-to-pool action for sales clues. It first fetches the configured return reasons
 * and, when any are enabled, shows them in a list dialog; the chosen code then goes with the
 * caller's reason text to the batch return request. Results reach the caller's listener as success
 * or as a failure with an ErrorType, and a stat session times the request.
 */
package com.sybefen.plugin.crm.leads.controller;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.availabilitytick.AvbLeadsConfig;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetObjectBackReasonResult;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.BatchBackSalesCluesResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeadsAction {
    private static final String logTag = LeadsAction.class.getSimpleName();

    /**
     * returnToLeadsPool calls only onSuccess and onFail on this listener.
     */
    public interface LeadsMoreOpsListner<Result> {
        void onStart();
        void onSuccess(Result result);
        void onFail(ErrorType code, String errMsg);
    }

    //退回线索池
    public static void returnToLeadsPool(final FragmentActivity activityImpl,
                                         final String reason,
                                         final String salesClueIds,
                                         final LeadsMoreOpsListner<BatchBackSalesCluesResult> listner){
        // Calls missing the activity, the reason text or the listener are logged and dropped, so
        // the listener hears nothing.
        if(activityImpl == null || TextUtils.isEmpty(reason) || listner == null){
            CrmLog.e(logTag, "returnToLeadsPool illegal params");
            return;
        }
        // The request is sent only after a reason is picked or skipped; if loading the reasons
        // fails, chooseLPReturnReason dismisses loading and shows a toast, this callback never
        // runs, and no return request is made.
        chooseLPReturnReason(activityImpl, new IChooseLPReturnReason() {
            @Override
            public void onSuccess(String backReason) {
                // Started just before the request, so the timing covers the network call and not
                // the time spent in the dialog.
                final UeEventSession ueEventSession = StatEvent.ueEventSession(AvbLeadsConfig.getRecycleOrReturnKey());
                ueEventSession.startTick();
                // Sends the ids string as given with the fixed argument 2, the caller's reason and
                // the picked reason code, which can be empty.
                LeadsService.batchBackSalesCluesWithRemark(salesClueIds, 2, reason, backReason,
                        new WebApiExecutionCallback<BatchBackSalesCluesResult>() {
                            public TypeReference<WebApiResponse<BatchBackSalesCluesResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<BatchBackSalesCluesResult>>() {
                                };
                            }

                            @Override
                            public Class<BatchBackSalesCluesResult> getTypeReferenceFHE() {
                                return BatchBackSalesCluesResult.class;
                            }

                            @Override
                            public void completed(Date date, BatchBackSalesCluesResult batchBackSalesCluesResult) {
                                // Routes success through onResult, so the tick ends before the
                                // listener runs.
                                onResult(date, batchBackSalesCluesResult);
                            }

                            @Override
                            public void failed(WebApiFailureType webApiFailureType, int httpCode, String httpMessage) {
                                // Builds one ErrorType from the HTTP code and the failure's detail
                                // text, records it on the session, then hands it and its message
                                // to the listener.
                                ErrorType errorType = ErrorType.newInstance(httpCode, webApiFailureType.getDetailFailDesc());
                                ueEventSession.errorTick(errorType);
                                listner.onFail(errorType, errorType.getErrorMsg());
                            }

                            public void onResult(Date date, BatchBackSalesCluesResult obj){
                                ueEventSession.endTick();
                                listner.onSuccess(obj);
                            }
                        });
            }
        });
    }

    /**
     * Receives the picked reason code, or an empty string when no choice is offered.
     */
    interface IChooseLPReturnReason {
        void onSuccess(String backReason);
    }
    /**
     * Loads the back reasons for the sales-clue object type and lets the user pick one; the
     * loading view is shown and hidden only when the activity implements ILoadingView.
     */
    private static void chooseLPReturnReason(final FragmentActivity activityImpl,
                                             final IChooseLPReturnReason listner){
        if (activityImpl == null || listner == null) {
            CrmLog.e(logTag, "chooseLPReturnReason illegal params");
            return;
        }

        if(activityImpl instanceof ILoadingView) { ((ILoadingView)activityImpl).showLoading(); }
        CrmCommonService.getObjectBackReason(CoreObjType.SalesClue.apiName, "EnumCRMSalesClueBackReason",
                new WebApiExecutionCallbackWrapper<GetObjectBackReasonResult>(GetObjectBackReasonResult.class) {
                    @Override
                    public void handleResult(final GetObjectBackReasonResult result) {
                        if(activityImpl instanceof ILoadingView) { ((ILoadingView)activityImpl).dismissLoading(); }
                        // With no result, no items, an empty list or reasons disabled, the dialog
                        // is skipped and an empty code reported, so the return still goes ahead.
                        if (result == null || result.getItems() == null || result.getItems().isEmpty() || !result.getIsEnable()) {
                            listner.onSuccess("");
                            return;
                        }
                        // Names are added in item order, so dialog position i maps back to the
                        // same item for its code.
                        final List<String> itemNames = new ArrayList<>();
                        for (int i = 0; i < result.getItems().size(); i++) {
                            itemNames.add(result.getItems().get(i).mItemname);
                        }
                        DialogFragmentWrapper.showListDialog(activityImpl, "退回原因",
                                itemNames.toArray(new String[0]), FSScreen.getMaxListHeight(),
                                new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                        // Passes the item's code rather than its shown name, then
                                        // dismisses the dialog.
                                        listner.onSuccess(result.getItems().get(i).mItemcode);
                                        materialDialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void failed(WebApiFailureType webApiFailureType, int httpCode, String httpMessage) {
                        if(activityImpl instanceof ILoadingView) { ((ILoadingView)activityImpl).dismissLoading(); }
                        ToastUtils.show(httpMessage);
                    }
                });
    }
}
