/*
 * Routes JSON action calls from a web page's JavaScript bridge to native action handlers
 * registered by action name, and passes Android activity results back to the handler that asked
 * for them. Handlers are registered first, and each handler that declares its own result method
 * gets a request code starting at 11000. handle() parses the payload, checks permission, finds the
 * handler by exact name or by wildcard, and stores the page's callback before running the handler.
 * processActivityResult() then maps the returned request code back to its action and hands the
 * result and the stored callback to that handler.
 */
package com.mibetra.fs.js;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseJavascriptBridge.WVJBHandler;
import com.mibetra.fs.js.BaseJavascriptBridge.WVJBResponseCallback;
import com.mibetra.fs.js.handler.ConfigActionHandler;
import com.mibetra.fs.js.handler.ContactActionHandler;
import com.mibetra.fs.js.handler.device.GetDeviceInfoActionHandler;
import com.mibetra.fs.js.handler.device.ScanActionHandler;
import com.mibetra.fs.js.handler.launcher.ThirdAppActionHandler;
import com.mibetra.fs.js.handler.media.audio.RecordActionHandler;
import com.mibetra.fs.js.handler.media.file.FileReuploadActionHandler;
import com.mibetra.fs.js.handler.media.file.FileUploadActionHandler;
import com.mibetra.fs.js.handler.media.image.ImageUploadActionHandler;
import com.mibetra.fs.js.handler.runtime.GetVersionActionHandler;
import com.mibetra.fs.js.handler.runtime.RequestAuthCodeActionHandler;
import com.mibetra.fs.js.handler.service.geo.GetLocationActionHandler;
import com.mibetra.fs.js.handler.service.mail.WriteEmailActionHandler;
import com.mibetra.fs.js.handler.service.pay.RequestPayActionHandler;
import com.mibetra.fs.js.handler.util.TraceActionHandler;
import com.mibetra.fs.js.handler.widget.ShowDateTimePickerActionHandler;
import com.mibetra.fs.js.handler.webview.navbar.FSMenuStateActionHandler;
import com.mibetra.fs.js.handler.webview.navbar.RemoveRightBtnsActionHandler;
import com.mibetra.fs.js.handler.webview.navbar.SetLeftBtnActionHandler;
import com.mibetra.fs.js.handler.webview.navbar.SetRightBtnsActionHandler;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.sybefen.fxlog.FCLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class JSServerHandler implements WVJBHandler {
    private static final String TAG = JSServerHandler.class.getName();

    /**
     * Activity passed to every handler call, and the one that later receives the activity results.
     */
    protected Activity mContext;
    /**
     * Action name to handler; one handler instance may sit under several names. Keys containing
     * "*" act as patterns in getActionHandler.
     */
    private Map<String, BaseActionHandler> mHandlerMap = new HashMap<String, BaseActionHandler>();
    /**
     * Action name to request code. Each concrete action gets its own code, even when several
     * actions share one handler.
     */
    private Map<String, Integer> mRequestCodeMap = new Hashtable<String, Integer>();
    /**
     * Holds the latest pending callback per action; an entry is only read and removed by
     * processActivityResult.
     */
    private Map<String, WVJBResponseCallback> mCallbackMap = new HashMap<String, WVJBResponseCallback>();
    private static final String CONFIG = "config";
    private static final String DEVICE_SCAN = "device.scan";
    private static final String CONTACT_SELECT_PEOPLES = "contactSelectPeoples";
    private static final String CONTACT_SELECT_CIRCLES = "contactSelectCircles";
    private static final String GET_CONTACT_INFO = "getContactInfo";
    private static final String LAUNCHER_CHECK_APP_INSTALLED = "launcher.checkAppInstalled";
    private static final String LAUNCHER_LAUNCH_APP = "launcher.launchApp";
    private static final String MEDIA_FILE_REUPLOAD = "media.file.reupload";
    private static final String MEDIA_FILE_UPLOAD = "media.file.upload";
    private static final String MEDIA_IMAGE_UPLOAD = "media.image.upload";
    private static final String RUNTIME_GET_VERSION = "runtime.getVersion";
    private static final String RUNTIME_REQUEST_AUTH_CODE = "runtime.requestAuthCode";
    private static final String SERVICE_GEO_GET_LOCATION = "service.geo.getLocation";
    private static final String SERVICE_MAIL_WRITE_EMAIL = "service.mail.writeEmail";
    private static final String SERVICE_PAY_REQUEST = "service.pay.request";
    private static final String UTIL_TRACE_EVENT = "util.traceEvent";
    private static final String WIDGET_SHOW_DATEPICKER = "widget.showDateTimePicker";

    /**
     * Next free request code; it only increases, so codes are never reused within one instance.
     */
    private volatile int mCurRequestCode = 11000;


    public JSServerHandler(Activity context) {
        mContext = context;
    }

    /**
     * The first registration of a name wins: a duplicate name returns false and leaves the earlier
     * handler in place.
     */
    public synchronized boolean registerActionHandler(String action, BaseActionHandler actionHandler) {
        HostInterfaceManager.getHostInterface().getReleaseType();
        if (mHandlerMap.get(action) != null) {
            return false;
        }

        mHandlerMap.put(action, actionHandler);
        // Must run before the check below, which reads the flag it sets.
        checkActionHandlerNeedStartActivityForResult(actionHandler);

        // Wildcard names get no code here, since one pattern can match many actions; handle()
        // gives each matched action its own code on first use.
        if (!action.contains("*") && actionHandler.needStartActivityForResult) {
            mRequestCodeMap.put(action, mCurRequestCode++);
        }
        return true;
    }

    /**
     * 只要ActionHandler类里声明了onActivityResult(...)方法,就要设置needStartActivityForResult为true
     */
    private void checkActionHandlerNeedStartActivityForResult(BaseActionHandler actionHandler) {
        // getDeclaredMethod only sees methods declared on the handler's own class, so a result
        // method inherited from a parent class leaves the flag false.
        try {
            Class<?> handlerClass = Class.forName(actionHandler.getClass().getName());
            handlerClass.getDeclaredMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class, String.class,
                    WVJBResponseCallback.class);
            actionHandler.needStartActivityForResult = true;
        } catch (ClassNotFoundException e) {
            actionHandler.needStartActivityForResult = false;
        } catch (NoSuchMethodException e) {
            actionHandler.needStartActivityForResult = false;
        }
    }

    /**
     * Registers the shared actions first, then the ones tied to this bridge. The cast requires the
     * bridge to be a WebViewJavascriptBridge.
     */
    public void registerAllVaildActionHandlers(BaseJavascriptBridge jsBridge) {
        registerAllVaildActionHandlers();
        // config checks the signature against the URL of the page in the bridge's web view.
        registerActionHandler(CONFIG, new ConfigActionHandler(((WebViewJavascriptBridge) jsBridge).mWebView));
        registerActionHandler("webview.navbar.setRightBtns", new SetRightBtnsActionHandler(jsBridge));
        registerActionHandler("webview.navbar.setLeftBtn", new SetLeftBtnActionHandler(jsBridge));
        registerActionHandler("webview.navbar.removeRightBtns", new RemoveRightBtnsActionHandler());
        FSMenuStateActionHandler menuStateHandler = new FSMenuStateActionHandler();
        // One instance serves both show and hide, so both names share its state.
        registerActionHandler(FSMenuStateActionHandler.WEBVIEW_NAVBAR_SHOW_MENU, menuStateHandler);
        registerActionHandler(FSMenuStateActionHandler.WEBVIEW_NAVBAR_HIDE_MENU, menuStateHandler);
    }

    /** The actions that upload through the host's file uploader, once it is bound. */
    public void registerUploadActionHandlers(BaseJavascriptBridge jsBridge, IFileUploader fileUploader) {
        RecordActionHandler recordHandler = new RecordActionHandler(jsBridge, fileUploader);
        registerActionHandler(RecordActionHandler.MEDIA_AUDIO_START_RECORD, recordHandler);
        registerActionHandler(RecordActionHandler.MEDIA_AUDIO_STOP_RECORD, recordHandler);
        registerActionHandler(MEDIA_IMAGE_UPLOAD, new ImageUploadActionHandler(jsBridge, fileUploader));
        registerActionHandler(MEDIA_FILE_UPLOAD, new FileUploadActionHandler(jsBridge, fileUploader));
        registerActionHandler(MEDIA_FILE_REUPLOAD, new FileReuploadActionHandler(fileUploader));
    }

    public void registerAllVaildActionHandlers() {
        // util
        registerActionHandler(UTIL_TRACE_EVENT, new TraceActionHandler());

        // widget
        registerActionHandler(WIDGET_SHOW_DATEPICKER, new ShowDateTimePickerActionHandler());

        // contact
        ContactActionHandler contactActionHandler = new ContactActionHandler(mContext);
        registerActionHandler(CONTACT_SELECT_PEOPLES, contactActionHandler);
        registerActionHandler(CONTACT_SELECT_CIRCLES, contactActionHandler);
        registerActionHandler(GET_CONTACT_INFO, contactActionHandler);

        // geo
        registerActionHandler(SERVICE_GEO_GET_LOCATION, new GetLocationActionHandler());

        // mail
        registerActionHandler(SERVICE_MAIL_WRITE_EMAIL, new WriteEmailActionHandler());

        // pay
        registerActionHandler(SERVICE_PAY_REQUEST, new RequestPayActionHandler(mContext));

        // runtime
        registerActionHandler(RUNTIME_GET_VERSION, new GetVersionActionHandler());
        registerActionHandler(RUNTIME_REQUEST_AUTH_CODE, new RequestAuthCodeActionHandler());

        // device
        GetDeviceInfoActionHandler deviceInfoHandler = new GetDeviceInfoActionHandler();
        registerActionHandler("device.getUUID", deviceInfoHandler);
        registerActionHandler("device.getAP", deviceInfoHandler);
        registerActionHandler("device.getNetworkType", deviceInfoHandler);
        registerActionHandler(DEVICE_SCAN, new ScanActionHandler());

        // launcher for third app
        ThirdAppActionHandler thirdAppHandler = new ThirdAppActionHandler();
        registerActionHandler(LAUNCHER_LAUNCH_APP, thirdAppHandler);
        registerActionHandler(LAUNCHER_CHECK_APP_INSTALLED, thirdAppHandler);

    }


    /**
     * Empty data gets no reply at all. Unparseable JSON gets a 40004 reply and a log entry.
     * Otherwise the call runs permission check, lookup, request code, callback storage, the
     * handler, and an optional auto-reply, in that order.
     */
    @Override
    public void handle(String data, WVJBResponseCallback jsCallback) {
        Log.d(TAG, "handle: " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject bodyJson = null;
        try {
            bodyJson = JSONObject.parseObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bodyJson != null) {
            final WVJBResponseCallback callback;
            // A no-op callback is swapped in so handlers and the error replies below can call it
            // without null checks.
            if (jsCallback == null) {
                callback = new MockJSCallback();
            } else {
                callback = jsCallback;
            }

            String action = bodyJson.getString("action");
            // Permission is checked before lookup, so an unpermitted action returns 40003 even
            // when a handler exists.
            if (!JsApiPermissionManager.getInstance().isJsApiValid(action)) {
                callback.callback(JSApiOpenError.toJsonErrorString(40003, "JSAPI授权失败"));
                return;
            }

            BaseActionHandler actionHandler = getActionHandler(action);
            if (actionHandler == null) {
                callback.callback(JSApiOpenError.toJsonErrorString(40004, "API不存在"));
                return;
            }

            Integer requestCode = mRequestCodeMap.get(action);
            if (requestCode == null) {
                if (actionHandler.needStartActivityForResult) {
                    // Double-checked under the lock so two threads resolving the same
                    // wildcard-matched action cannot take two different codes.
                    synchronized (this) {
                        requestCode = mRequestCodeMap.get(action);
                        if (requestCode == null) {
                            requestCode = mCurRequestCode++;
                            mRequestCodeMap.put(action, requestCode);
                        }
                    }
                } else {
                    // A code of -1 tells the handler that no activity result is expected.
                    requestCode = -1;
                }
            }

            if (actionHandler.needStartActivityForResult) {
                // Stored before handle() runs, because the handler may start an activity whose
                // result arrives later. A repeated call of the same action replaces the earlier
                // callback.
                mCallbackMap.put(action, callback);
            }

            actionHandler.handle(mContext, action, data, requestCode, callback);

            // For handlers that reply only through side effects, an empty string closes the page's
            // pending call.
            if (actionHandler.needAutoConsumeCallbackAfterHandle()) {
                callback.callback("");
            }

        } else {
            if (jsCallback != null) {
                jsCallback.callback(JSApiOpenError.toJsonErrorString(40004, "API不存在"));
            }
            FCLog.e(TAG, "data error:" + data);
        }
    }

    /**
     * Linear search for the action that owns the code; a code that matches no action does nothing.
     * Once an action matches, its callback is removed and the loop stops, even when no callback
     * was stored, so a second result with the same code is not dispatched.
     */
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        Set<String> keySet = mRequestCodeMap.keySet();
        for (String key : keySet) {
            Integer reqCode = mRequestCodeMap.get(key);
            if (reqCode.intValue() != requestCode) {
                continue;
            }

            WVJBResponseCallback callback = mCallbackMap.get(key);
            if (callback != null) {
                BaseActionHandler actionHandler = getActionHandler(key);
                if (actionHandler != null && actionHandler.needStartActivityForResult) {
                    actionHandler.onActivityResult(mContext, requestCode, resultCode, data, key, callback);
                }
                if (actionHandler.needAutoConsumeCallbackAfterActivityResult()) {
                    callback.callback("");
                }
            }
            mCallbackMap.remove(key);
            break;
        }
    }

    // Falls back to wildcard keys ("*" matches word characters) when there is no exact match
    private BaseActionHandler getActionHandler(String key) {
        BaseActionHandler actionHandler = mHandlerMap.get(key);
        if (actionHandler != null) {
            return actionHandler;
        }

        Set<String> keySet = mHandlerMap.keySet();
        for (String temp : keySet) {
            if (!temp.contains("*")) {
                continue;
            }

            // Dots become literal dots and each "*" becomes \w*, so "webview.menu.*" becomes
            // webview\.menu\.\w*. That pattern matches "webview.menu.onShareToFeed" but not
            // "webview.menu.a.b", because \w excludes the dot.
            String regex = temp.replaceAll("\\.", "\\\\.").replaceAll("\\*", "\\\\w*");
            if (key.matches(regex)) {
                actionHandler = mHandlerMap.get(temp);
                break;
            }
        }

        return actionHandler;
    }


    /**
     * Used when the bridge sends no callback; replies are discarded.
     */
    private class MockJSCallback implements WVJBResponseCallback {
        @Override
        public void callback(String jsonResult) {
            // do nothing
        }
    }

}
