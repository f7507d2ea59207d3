/*
 * Starts a payment from a web request and reports its outcome. handle parses param into
 * RequestPayModel and requires every String field except expireTime to be non-empty. It also
 * requires fromEa and fromUid to match the logged-in account, then renames the fields for the
 * payment screen and starts it with the given request code. handle sends no reply on that path;
 * the reply is sent from onActivityResult, which maps the result code and the "result" extra to an
 * errorCode and errorMessage. needAutoConsumeCallbackAfterHandle returns false, in line with this
 * later reply.
 */
package com.mibetra.fs.js.handler.service.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;

public class RequestPayActionHandler extends BaseActionHandler {

    /**
     * Set once in the constructor; the payment screen is started from this activity, not from the
     * one passed to handle.
     */
    private Activity mContext;

    public RequestPayActionHandler(Activity context) {
        super();
        this.mContext = context;
    }

    @Override
    public void handle(final Activity context, String action, String param, int requestCode, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        RequestPayModel requestPayModel = null;
        try {
            requestPayModel = JSONObject.parseObject(param, RequestPayModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }
        // expireTime is not checked and limitPayer is an int, so both may be absent; a missing
        // limitPayer stays 0.
        if (requestPayModel == null || TextUtils.isEmpty(requestPayModel.amount) || TextUtils.isEmpty(requestPayModel.productId) || TextUtils.isEmpty(requestPayModel.productName)
                || TextUtils.isEmpty(requestPayModel.merchantId) || TextUtils.isEmpty(requestPayModel.signature) || TextUtils.isEmpty(requestPayModel.fromEa) || TextUtils.isEmpty(requestPayModel.fromUid)) {
            responseCallback.callback(JSApiOpenError.toJsonErrorString(40000, "参数错误"));
            return;
        }

        // A payment raised for another enterprise or employee than the logged-in one is refused
        // with 40007 before any payment screen opens.
        if (!requestPayModel.fromEa.equals(AccountManager.getAccount().getEnterpriseAccount())
                || !requestPayModel.fromUid.equals(AccountManager.getAccount().getEmployeeId())) {

            responseCallback.callback(JSApiOpenError.toJsonErrorString(40007, "手机端已登录账号与支付发起账号不一致"));
            return;
        }

        String payDataJson = JSONObject.toJSONString(getCallPayDataModel(requestPayModel));
        // The requestCode from the bridge is passed on together with the JSON built from the
        // renamed fields.
        HostInterfaceManager.getIPay().go2PaymentActivity(mContext, payDataJson, requestCode);
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    public static class RequestPayModel {
        @NoProguard
        public String fromEa;
        @NoProguard
        public String fromUid;
        @NoProguard
        public String signature;
        @NoProguard
        public String amount;
        @NoProguard
        public int limitPayer;
        @NoProguard
        public String productId;
        @NoProguard
        public String productName;
        @NoProguard
        public String expireTime;
        @NoProguard
        public String merchantId;
    }

    /**
     * These field names are the keys the payment screen receives, e.g. productId travels as
     * ware_id, merchantId as merchant_id and signature as sign.
     */
    public static class CallPayDataModel {
        @NoProguard
        public String action;
        @NoProguard
        public String fromUid;
        @NoProguard
        public String fromEa;
        @NoProguard
        public String amount;
        @NoProguard
        public String ware_id;
        @NoProguard
        public String ware_name;
        @NoProguard
        public String merchant_id;
        @NoProguard
        public int limitPayer;
        @NoProguard
        public String expireTime;
        @NoProguard
        public String sign;
    }

    /**
     * Copies the request field by field under the new names; action is not assigned here.
     */
    private CallPayDataModel getCallPayDataModel(RequestPayModel requestPayModel) {
        CallPayDataModel callPayDataModel = new CallPayDataModel();
        callPayDataModel.amount = requestPayModel.amount;
        callPayDataModel.ware_id = requestPayModel.productId;
        callPayDataModel.ware_name = requestPayModel.productName;
        callPayDataModel.limitPayer = requestPayModel.limitPayer;
        callPayDataModel.merchant_id = requestPayModel.merchantId;
        callPayDataModel.fromEa = requestPayModel.fromEa;
        callPayDataModel.fromUid = requestPayModel.fromUid;
        callPayDataModel.expireTime = requestPayModel.expireTime;
        callPayDataModel.sign = requestPayModel.signature;
        return callPayDataModel;
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data, String action, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        // Result code 0 replies 40050 (cancelled) and 1 replies 40010; any other code, e.g. -1,
        // goes on to read the result extra.
        switch (resultCode) {
            case 0:
                responseCallback.callback(JSApiOpenError.toJsonErrorString(40050, "用户取消"));
                break;
            case 1:
                responseCallback.callback(JSApiOpenError.toJsonErrorString(40010, "资源查询失败"));
                break;
            default:
                // A result without an Intent cannot be read, so it replies 40010 rather than
                // calling processPayment.
                if (data == null) {
                    responseCallback.callback(JSApiOpenError.toJsonErrorString(40010, "资源查询失败"));
                    return;
                }
                processPayment(data, responseCallback);
                break;
        }
    }

    private void processPayment(Intent data, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        String payment_result = data.getStringExtra("result");
        int errorCode = 0;
        String errorMessage = "操作成功";
        // Compared as exact text, e.g. "{code:1}" gives 40007 and "{code:2}" gives 40050; a
        // non-empty string matching none of the three keeps the default code 0 and the success
        // message.
        if (!TextUtils.isEmpty(payment_result)) {
            if (payment_result.equals("{code:0}")) {
                errorCode = 0;
                errorMessage = "操作成功";

            } else if (payment_result.equals("{code:1}")) {
                errorCode = 40007;
                errorMessage = "支付失败";

            } else if (payment_result.equals("{code:2}")) {
                errorCode = 40050;
                errorMessage = "用户取消";

            }
        } else {
            // A missing or empty result extra is reported as a failed payment.
            errorCode = 40007;
            errorMessage = "支付失败";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errorCode", errorCode);
        jsonObject.put("errorMessage", errorMessage);
        responseCallback.callback(jsonObject.toJSONString());
    }

}
