/*
 * Starts a mail for the page in two steps. handle turns the page's JSON into an FSMailModel, gives
 * it a uuid when it has none, opens the host's composer and answers at once with that uuid. The
 * static sendCallback is called later with the same model and pushes the send outcome to the
 * page's status handler. The uuid is what ties the two messages together.
 */
package com.mibetra.fs.js.handler.service.mail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailSendStatusModel;

import java.util.UUID;

/**
 * Opens the host's mail composer with the page's mail (the FSMailModel fields: subject, body, to,
 * mailTemplateId, crmObjectId, objectApiName). The host later reports whether that mail was sent,
 * and sendCallback hands the result to the page, matched by the mail's uuid.
 */
public class WriteEmailActionHandler extends BaseActionHandler {

    /** The page's handler that hears {"email_send_status": bool, "email_uuid": "..."}. */
    public static final String JS_HANDLER_MAIL_SEND_STATUS = "mailSendStatusHandler";

    @Override
    public void handle(Activity activity, String action, JSONObject jsonParam, int requestCode,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        FSMailModel mailModel;
        try {
            // fastjson's conversion throws when a value cannot be turned into its field's type.
            // That case, like a null result, becomes the invalid-parameter answer.
            mailModel = JSONObject.toJavaObject(jsonParam, FSMailModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            sendCallbackOfInvalidParameter();
            return;
        }
        if (mailModel == null) {
            sendCallbackOfInvalidParameter();
            return;
        }
        // 这个uuid用于标识当前的邮件操作
        if (TextUtils.isEmpty(mailModel.uuid)) {
            // A page that supplies its own uuid keeps it, so it can match the later status without
            // reading this answer.
            mailModel.uuid = UUID.randomUUID().toString();
        }
        HostInterfaceManager.getHostInterface().gotoFSMailWriteEmailActivity(activity, mailModel);
        JSONObject result = new JSONObject();
        // errorCode 0 only says that the composer was opened. Whether the mail went out comes
        // later through sendCallback.
        result.put("errorCode", 0);
        result.put("errorMessage", "操作成功");
        result.put("email_uuid", mailModel.uuid);
        sendCallback(result);
    }

    public static void sendCallback(BaseJavascriptBridge jsBridge, FSMailModel mailModel, boolean isSuccess) {
        // With no bridge or no model there is nothing to address, so the status is dropped without
        // an error.
        if (jsBridge == null || mailModel == null) {
            return;
        }
        FSMailSendStatusModel status = new FSMailSendStatusModel();
        status.email_send_status = isSuccess;
        status.email_uuid = mailModel.uuid;
        jsBridge.callHandler(JS_HANDLER_MAIL_SEND_STATUS, JSON.toJSONString(status));
    }
}
