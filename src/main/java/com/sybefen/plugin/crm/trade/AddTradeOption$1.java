/*
 * Handles the reply to a leader lookup made for an AddTradeOption. On a reply or a failure it
 * first hides the loading indicator on the option's activity. It then reports success, asks the
 * user to set a superior, or passes the error text to the option's listener.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.beans.GetLeaderResult;

import java.util.Date;

class AddTradeOption$1 extends WebApiExecutionCallback<GetLeaderResult> {

    /**
     * Owning option whose activity, listener and prompt methods every callback here uses, so it
     * must be set before any reply arrives.
     */
    AddTradeOption option;

    @Override
    public void completed(Date date, GetLeaderResult o) {
        handleLeaderResult(date, o);
    }

    @Override
    public TypeReference<WebApiResponse<GetLeaderResult>> getTypeReference() {
        return new TypeReference<WebApiResponse<GetLeaderResult>>() {
        };
    }

    @Override
    public Class<GetLeaderResult> getTypeReferenceFHE() {
        return GetLeaderResult.class;
    }

    // 已有上级则直接回调成功，否则提示设置上级
    public void handleLeaderResult(Date date, GetLeaderResult result) {
        option.activity.dismissLoading();
        // A null result hides loading but calls neither onSuccess nor onFailure, so the listener
        // hears nothing.
        if (result == null) {
            return;
        }
        if (result.mLeaderID != 0) {
            if (option.listener != null) {
                option.listener.onSuccess();
            }
        } else {
            option.promptSetSuperior();
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        super.failed(failureType, i, s);
        option.activity.dismissLoading();
        option.notifyFailure(s);
    }
}
