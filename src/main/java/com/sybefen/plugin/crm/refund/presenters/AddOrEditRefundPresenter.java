/*
 * Sends the field values collected on the refund add or edit screen to TradeRefundService, either
 * creating a new refund or updating the one held in refundInfo. The base presenter's success hooks
 * receive the field list, and its failure hooks receive a message. Each path shows or dismisses
 * the activity's loading indicator and shows a toast. After a successful request it posts an
 * AddRefund or EditRefund event. It then either finishes the activity or, for a new refund in
 * isAltMode, opens that refund's detail screen.
 */
package com.sybefen.plugin.crm.refund.presenters;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.refund.AddOrEditRefundAct;
import com.sybefen.plugin.crm.refund.api.TradeRefundService;
import com.sybefen.plugin.crm.refund.beans.AddTradeRefundResult;
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.refund.beans.UpdateTradeRefundResult;
import com.sybefen.plugin.crm.refund.contract.AddOrEditRefundContract;
import com.sybefen.plugin.crm.refund.events.AddRefund;
import com.sybefen.plugin.crm.refund.events.EditRefund;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditRefundPresenter extends BaseAddOrEditPresenter<AddOrEditRefundContract.View> implements AddOrEditRefundContract.Presenter {
    /**
     * The refund being edited; onEditSuccess reads its tradeRefundID and status, so it must be
     * non-null whenever the edit path runs.
     */
    private TradeRefundInfo refundInfo;
    /**
     * The same activity handed to super, kept with its concrete type so showLoading,
     * dismissLoading, destroy and go2ObjDetailAct can be called on it.
     */
    private AddOrEditRefundAct refundAct;

    public AddOrEditRefundPresenter(BaseActivity activity, FieldOwnerType fieldOwnerType, boolean isAltMode, boolean isUseLocalData, List<UserDefineFieldDataInfo> userDefineFieldDataInfos, AddOrEditRefundAct addOrEditRefundActivity, TradeRefundInfo refundInfo) {
        super(activity, fieldOwnerType, isAltMode, isUseLocalData, userDefineFieldDataInfos, addOrEditRefundActivity);
        this.refundInfo = refundInfo;
        this.refundAct = addOrEditRefundActivity;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        refundAct.showLoading();
        // Copying into a new list turns a null argument into an empty list, so the service always
        // gets a list.
        List<UserDefineFieldDataInfo> fieldDataInfos = new ArrayList<>();
        if (userDefineFieldDataInfos != null) {
            fieldDataInfos.addAll(userDefineFieldDataInfos);
        }
        // The showToast override dismisses loading before showing the message, so the indicator
        // does not remain over the form when a message is shown.
        TradeRefundService.updateTradeRefund(refundInfo.tradeRefundID, fieldDataInfos, new WebApiExecutionCallbackWrapper<UpdateTradeRefundResult>(UpdateTradeRefundResult.class) {
            @Override
            public void showToast(String message) {
                refundAct.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(UpdateTradeRefundResult updateTradeRefundResult) {
                refundAct.dismissLoading();
                // The confirmation text depends on the refund's status before the update:
                // TURN_DOWN gets one message, any other status gets the other.
                if (refundInfo.status == RefundStat.TURN_DOWN.key) {
                    ToastUtils.show("\u63d0\u4ea4\u6210\u529f");
                } else {
                    ToastUtils.show("\u4fdd\u5b58\u6210\u529f");
                }
                PublisherEvent.post(new EditRefund());
                // destroy gets -1, the same value as Activity.RESULT_OK, with no result data;
                // subscribers learn of the change through the event posted just before.
                refundAct.destroy(-1, null);
            }
        });
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        // Unlike the edit path, adding checks connectivity first; when offline, only a toast is
        // shown and no request or loading indicator starts.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            refundAct.showLoading();
            List<UserDefineFieldDataInfo> userDefineFieldDataInfoList = new ArrayList<>();
            if (userDefineFieldDataInfos != null) {
                userDefineFieldDataInfoList.addAll(userDefineFieldDataInfos);
            }
            // A timing session keyed for manual refund creation starts here; handleResult ends it
            // with endTick and failed ends it with errorTick.
            final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Refund)});
            session.startTick();
            TradeRefundService.addTradeRefund(userDefineFieldDataInfoList, new WebApiExecutionCallbackWrapper<AddTradeRefundResult>(AddTradeRefundResult.class) {
                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMsg) {
                    // super keeps the wrapper's default failure handling, then the error code and
                    // failure description are recorded before loading is dismissed and errorMsg is
                    // shown.
                    super.failed(failureType, errorCode, errorMsg);
                    session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                    refundAct.dismissLoading();
                    ToastUtils.show(errorMsg);
                }

                @Override
                public void handleResult(AddTradeRefundResult arg) {
                    session.endTick();
                    refundAct.dismissLoading();
                    ToastUtils.show(arg.msg);
                    PublisherEvent.post(new AddRefund());
                    // In isAltMode the new refund's detail screen opens by its returned ID.
                    // Otherwise the activity finishes with RESULT_OK and passes the ID under both
                    // "dataID" and "key_add_id" for the caller.
                    if (isAltMode) {
                        refundAct.go2ObjDetailAct(FieldOwnerType.TRADE_REFUND, arg.tradeRefundID);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("dataID", arg.tradeRefundID);
                        data.putExtra("key_add_id", arg.tradeRefundID);
                        refundAct.destroy(Activity.RESULT_OK, data);
                    }
                }
            });
        }
    }

    /**
     * Both failure hooks behave the same: dismiss loading, then show the message.
     */
    @Override
    protected void onAddFailed(String msg) {
        refundAct.dismissLoading();
        ToastUtils.show(msg);
    }

    @Override
    protected void onEditFailed(String msg) {
        refundAct.dismissLoading();
        ToastUtils.show(msg);
    }
}
