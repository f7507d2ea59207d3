/*
 * Starts a QR scan for a JavaScript bridge call and reports the outcome back to the page. handle
 * registers a processor in the shared QrScanProcessorHolder and then launches QrCodeScanActivity.
 * The processor sends the decoded text, and onActivityResult covers the cancel case.
 */
package com.mibetra.fs.js.handler.device;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.qr.IQrScanProcessor;
import com.mibetra.fs.qr.QrCodeScanActivity;
import com.mibetra.fs.qr.QrCodeScanArgs;
import com.mibetra.fs.qr.QrScanProcessCallback;
import com.mibetra.fs.qr.QrScanProcessorHolder;

/**
 * 描述：扫一扫
 */
public class ScanActionHandler extends BaseActionHandler {
    /**
     * Returns false because the answer reaches JavaScript later, from the scan processor or from
     * onActivityResult, not when handle returns.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(final Activity activity, String action, JSONObject data, int requestCode, BaseJavascriptBridge.WVJBResponseCallback wvjbResponseCallback) {
        QrCodeScanArgs args = new QrCodeScanArgs.Builder()
                .setScanType(1)
                .build();
        final Intent intent = QrCodeScanActivity.getIntent(activity, args);
        // The holder is a shared singleton, so it is cleared first; otherwise a processor left by
        // an earlier scan could still receive this result.
        QrScanProcessorHolder.getInstance().clear();
        QrScanProcessorHolder.getInstance().addProcessor(new IQrScanProcessor() {
            @Override
            public void process(Activity activity, String s, final QrScanProcessCallback qrScanProcessCallback) {
                JSONObject result = new JSONObject();
                result.put("text", s);
                result.put("errorCode", 0);
                result.put("errorMessage", "操作成功");
                sendCallback(result);
                qrScanProcessCallback.onProcessFinish();
            }

            // Accepts every scanned string, so this processor handles any code whatever its
            // content.
            @Override
            public boolean canProcess(String s) {
                return true;
            }
        });
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, String action, BaseJavascriptBridge.WVJBResponseCallback wvjbResponseCallback) {
        // Only a cancel is reported here, since the processor already answered a successful scan;
        // other result codes send nothing.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                sendCallbackOfCanceledByUser();
                break;
        }
    }
}
