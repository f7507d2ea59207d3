/*
 * Hosts a page in either the platform WebView (mWebView) or the X5 view (mX5WebView) and forwards
 * each public call to whichever is non-null, checking the platform view first. A subclass creates
 * the view and calls initWebView or initX5WebView. After onCreate it calls initJsApi, which builds
 * the JS action handler and bridge and binds the file service that adds upload actions. The inner
 * client classes drive the progress bar, title, source label and error panel, re-inject the bridge
 * script on every finished page, then pass each event to optional listener fields. onDestroyView
 * unbinds the service, destroys the platform view and removes the mail status listener registered
 * in onCreate.
 */
package com.mibetra.fs.js.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.common_utils.UrlHelper;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.JSApiUtil;
import com.mibetra.fs.js.JSFileUploadStateCallback;
import com.mibetra.fs.js.JSServerHandler;
import com.mibetra.fs.js.JsApiPermissionManager;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.js.WebviewCacheUtil;
import com.mibetra.fs.js.X5JSApiUtil;
import com.mibetra.fs.js.X5WebviewCacheUtil;
import com.mibetra.fs.js.handler.service.mail.WriteEmailActionHandler;
import com.mibetra.fs.js.utils.JsApiHelper;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.cmviews.FlexiableWebView;
import com.sybefen.cmviews.FlexiableX5WebView;
import com.sybefen.cmviews.WebViewEx;
import com.sybefen.cmviews.X5WebViewEx;
import com.sybefen.dataimpl.jsapi.IFSMailSendStatus;
import com.sybefen.dataimpl.msg.SingletonObjectHolder;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fxlog.FCLog;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * Nearly every method tests mWebView before mX5WebView, so exactly one should be set; if both
 * were, the X5 view would be configured but would receive none of the forwarded calls. The view
 * fields fl_webView, ll_webview_error, mWebProgressBar and tv_from are used without null checks by
 * the error, progress and page-finished paths. A subclass must therefore assign them before a page
 * loads.
 */
public abstract class JsApiFragment extends Fragment {

    private final static String TAG = "JsApiFragment";
    /**
     * Built from JsApiWebViewFragment's class name rather than the runtime class, so every
     * instance of every subclass looks up the same uploader id in the file server.
     * onServiceConnected reuses an uploader already registered under it instead of creating a
     * second one.
     */
    private final static String FILEUPLOADER_ID = JsApiWebViewFragment.class.getName();
    /**
     * These three names are the first argument the pre-API-19 fallback scripts pass to
     * WebViewInterface.handle. handle compares them case-insensitively to decide which pending
     * callback receives the decoded data.
     */
    private final static String ACTION_GET_HTML_CONTENT = "action_get_html_content";
    private final static String ACTION_GET_HTML_BODY_CONTENT = "action_get_html_body_content";
    private final static String ACTION_GET_HTML_CONTENT_HEIGHT = "action_get_html_content_height";
    /**
     * Name under which initWebViewInterface exposes its handler object to page script. The
     * fallback scripts call WebViewInterface.handle by this exact text, so changing one side
     * without the other stops the pre-API-19 content queries from being answered.
     */
    private final static String WEB_VIEW_INTERFACE = "WebViewInterface";

    /**
     * Set in onCreate and held weakly so the fragment does not keep a finished activity alive.
     * initJsApi dereferences it without a check, so it must not run before onCreate. The service
     * and request-interception paths return early when get() is null or the activity is finishing.
     */
    protected WeakReference<Activity> mActivity;

    /**
     * Static, so it is shared by all instances, and created with the Looper of the thread that
     * first initialises the class. It is used only to move the timeout callback back onto that
     * thread before views are touched.
     */
    protected final static Handler mHandler = new Handler();
    protected IFileUploader mFileUploader;
    protected IFileServer mFileServer;
    protected WebViewJavascriptBridge mJsBridge;
    protected JSServerHandler mJsHandler;
    protected ProgressBar mWebProgressBar = null;
    protected LinearLayout ll_webview_error;
    protected FlexiableWebView mWebView;
    protected FlexiableX5WebView mX5WebView;
    protected JsApiWebViewClient mJsApiWebViewClient;
    protected X5JsApiWebViewClient mX5JsApiWebViewClient;
    protected JsApiWebChromeClient mJsApiWebChromeClient;
    protected X5JsApiWebChromeClient mX5JsApiWebChromeClient;
    protected JSFileUploadStateCallback mJsFileUploadStateCallback;
    protected TextView tv_from;
    /**
     * Last progress value shown, from 0 to 100. The chrome clients ignore reports lower than it,
     * set it to 100 as soon as the completion animation starts, and reset it to 0 when that
     * animation ends, so the next page starts from an empty bar.
     */
    protected int mCurProgress = 0;
    protected FrameLayout fl_webView;
    //H5标题是否可以变更标题栏
    protected boolean mH5TitleCanChangeTitleBar = false;
    protected CommonTitleView mCommonTitleView;
    /**
     * Run on every onPageFinished, after the bridge script has been requested and before the
     * subclass web client listener is told; it stays set across loads.
     */
    private Runnable mOnPageFinishedListener;
    /**
     * Run once at the end of onViewCreated, after WebViewInterface has been registered, so a
     * caller that starts loading from it can rely on the interface being present.
     */
    private Runnable mFragmentInitFinishedListener;
    /**
     * Read only by initWebView and initX5WebView when they attach a GestureDetector, so it has an
     * effect only if set before those run.
     */
    GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    /**
     * Registered with the SingletonObjectHolder in onCreate and removed in onDestroyView. When a
     * mail send result arrives it hands the model and success flag to WriteEmailActionHandler
     * together with the mJsBridge current at that moment, which is null until initJsApi has run.
     */
    IFSMailSendStatus ifsMailSendStatus = new IFSMailSendStatus() {
        @Override
        public void callback(FSMailModel fsMailModel, boolean isSuccess) {
            WriteEmailActionHandler.sendCallback(mJsBridge, fsMailModel, isSuccess);
        }
    };


    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        mSimpleOnGestureListener = simpleOnGestureListener;
    }

    public void setH5TitleCanChangeTitleBar(boolean canChangeTitleBar) {
        mH5TitleCanChangeTitleBar = canChangeTitleBar;
    }

    public void setOnPageFinishedListener(Runnable onPageFinishedListener) {
        mOnPageFinishedListener = onPageFinishedListener;
    }

    public void setFragmentInitFinishedListener(Runnable fragmentInitFinishedListener) {
        mFragmentInitFinishedListener = fragmentInitFinishedListener;
    }

    /**
     * For the X5 view the scroll is applied to the Android view returned by getView(); with
     * neither view present the call does nothing.
     */
    public void scrollTo(int x, int y) {
        if (mWebView != null) {
            mWebView.scrollTo(x, y);
        } else if (mX5WebView != null) {
            mX5WebView.getView().scrollTo(x, y);
        }
    }

    public void scrollBy(int x, int y) {
        if (mWebView != null) {
            mWebView.scrollBy(x, y);
        } else {
            mX5WebView.getView().scrollBy(x, y);
        }
    }

    /**
     * The progress bar is touched without a null check, so mWebProgressBar must be assigned first;
     * the chrome clients also change its visibility on every progress report, which can override
     * this call.
     */
    public void showLoadingProgressBar() {
        mWebProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoadingProgressBar() {
        mWebProgressBar.setVisibility(View.GONE);
    }

    /**
     * Calls with an empty name or a null handler are dropped silently. mJsHandler exists only
     * after initJsApi, so this must be called after it. Besides registering the handler, the name
     * is added to the process-wide list kept by the JsApiPermissionManager singleton, which
     * outlives this fragment.
     */
    public void registerActionHandler(String actionName, BaseActionHandler handler) {
        if (!TextUtils.isEmpty(actionName) && handler != null) {
            mJsHandler.registerActionHandler(actionName, handler);
            JsApiPermissionManager.getInstance().addItem2NoPermissionJsApiList(actionName);//给默认registerActionHandler的action添加到无权限列表中
        }
    }

    /**
     * Ignored when the object is null, the name is empty, or no view exists. Under the platform
     * WebView contract an object added this way becomes visible to page script from the next page
     * load on, so add it before loadUrl.
     */
    public void addCustomJavaScripInterface(CustomJavaScriptInterface customJavaScriptInterface, String name) {
        if (customJavaScriptInterface != null && !TextUtils.isEmpty(name)) {
            if (mWebView != null) {
                mWebView.addJavascriptInterface(customJavaScriptInterface, name);
            } else if (mX5WebView != null) {
                mX5WebView.addJavascriptInterface(customJavaScriptInterface, name);
            }
        }
    }

    /**
     * Same routing as addCustomJavaScripInterface but for any object. On API 17 and later the
     * platform WebView only lets page script call methods annotated with JavascriptInterface, so
     * the object must mark the methods it exposes.
     */
    public void addJavascriptInterface(Object object, String name) {
        if (object != null && !TextUtils.isEmpty(name)) {
            if (mWebView != null) {
                mWebView.addJavascriptInterface(object, name);
            } else if (mX5WebView != null) {
                mX5WebView.addJavascriptInterface(object, name);
            }
        }
    }

    /**
     * The callHandler overloads forward to the bridge built in initJsApi and fail before that. On
     * the page side, named handlers live in the messageHandlers table that registerHandler fills
     * in the injected bridge script.
     */
    public void callHandler(String handlerName) {
        mJsBridge.callHandler(handlerName);
    }

    public void callHandler(String handlerName, String data) {
        mJsBridge.callHandler(handlerName, data);
    }

    public void callHandler(String handlerName, String data, BaseJavascriptBridge.WVJBResponseCallback responseCallback) {
        mJsBridge.callHandler(handlerName, data, responseCallback);
    }

    public void setEnablePullDown(boolean enable) {
        if (mWebView != null) {
            mWebView.setEnablePullDown(enable);
        } else if (mX5WebView != null) {
            mX5WebView.setEnablePullDown(enable);
        }
    }

    /**
     * Returns an empty string, not null, when no view exists; the view's own result is passed
     * through unchanged.
     */
    public String getUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        } else if (mX5WebView != null) {
            return mX5WebView.getUrl();
        }
        return "";
    }

    /**
     * Nothing is checked when the current URL is empty. WebViewHelper runs the check
     * asynchronously and calls the runnable back. That runnable re-posts onto mHandler so that
     * onWebViewError, which changes view visibility, runs on mHandler's thread rather than the
     * thread the helper calls from.
     */
    private void checkWebViewTimeOutAsync() {
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            WebViewHelper.checkWebViewTimeOutAsync(url, new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onWebViewError();
                        }
                    });
                }
            });
        }
    }

    /**
     * The timeout check reads getUrl() right after reload(), so it watches the URL the view
     * currently reports.
     */
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        } else if (mX5WebView != null) {
            mX5WebView.reload();
        }
        checkWebViewTimeOutAsync();
    }

    /**
     * Empty URLs are ignored. Exceptions thrown by the view are printed and swallowed, and the
     * timeout check runs either way. The class also sends its own javascript: URLs through here:
     * the bridge script and the pre-API-19 queries. Those start a timeout check too, but against
     * getUrl(), the page address, not the script text.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                } else if (mX5WebView != null) {
                    mX5WebView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkWebViewTimeOutAsync();
        }
    }

    /**
     * Unlike loadUrl, neither loadData method starts a timeout check. Empty data is ignored, and
     * exceptions from the view are printed and swallowed.
     */
    public void loadData(String data, String mimeType, String encoding) {
        if (!TextUtils.isEmpty(data)) {
            try {
                if (mWebView != null) {
                    mWebView.loadData(data, mimeType, encoding);
                } else if (mX5WebView != null) {
                    mX5WebView.loadData(data, mimeType, encoding);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!TextUtils.isEmpty(data)) {
            try {
                if (mWebView != null) {
                    mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                } else if (mX5WebView != null) {
                    mX5WebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (mWebView != null) {
            mWebView.setOnTouchListener(onTouchListener);
        } else if (mX5WebView != null) {
            mX5WebView.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * Returns false when no view exists, so back navigation falls through to the caller's default
     * handling.
     */
    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else if (mX5WebView != null) {
            return mX5WebView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        } else if (mX5WebView != null) {
            mX5WebView.goBack();
        }
    }

    /**
     * The order matters. The bridge needs the handler, the handler registers its actions against
     * the bridge, and the upload state callback needs the bridge. bindService comes last because
     * onServiceConnected uses all three. The bridge is attached to mWebView when set, otherwise
     * mX5WebView, so the view must already exist and mActivity must have been set in onCreate.
     */
    public void initJsApi(CommonTitleView commonTitleView) {
        mCommonTitleView = commonTitleView;
        mJsHandler = new JSServerHandler(mActivity.get());
        mJsBridge = new WebViewJavascriptBridge(mActivity.get(), mWebView != null ? mWebView : mX5WebView, mJsHandler);
        mJsHandler.registerAllVaildActionHandlers(mJsBridge);
        mJsFileUploadStateCallback = new JSFileUploadStateCallback(mActivity.get(), mJsBridge);
        bindService();
    }

    /**
     * Forwarded so that actions started from page script can receive activity results. mJsHandler
     * is dereferenced unconditionally, so initJsApi must have run before any result arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mJsHandler.processActivityResult(requestCode, resultCode, data);
    }

    /**
     * mActivity is captured here, the first point at which the activity is needed, and the mail
     * status listener is registered; that listener is removed again in onDestroyView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = new WeakReference<>(getActivity());
        SingletonObjectHolder.getInstance().addObject(ifsMailSendStatus);
    }

    /**
     * initWebViewInterface picks its target view here, so the subclass must have assigned mWebView
     * or mX5WebView during onCreateView. The init-finished listener then runs with the interface
     * already in place.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebViewInterface();
        if (mFragmentInitFinishedListener != null) {
            mFragmentInitFinishedListener.run();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * All three must hold: a non-empty title, a title view passed to initJsApi, and the flag set
     * through setH5TitleCanChangeTitleBar. Otherwise the title bar keeps its current text.
     */
    public void updateTitleBarTitle(String title) {
        if (!TextUtils.isEmpty(title) && mCommonTitleView != null && mH5TitleCanChangeTitleBar) {
            mCommonTitleView.setTitle(title);
        }
    }

    /**
     * Reads the text back from the title bar's centre view, so it returns whatever the bar shows.
     * That may not be the page title when updates are disabled. It is null before initJsApi has
     * supplied a title view.
     */
    public String getWebViewTitle() {
        return mCommonTitleView == null ? null : mCommonTitleView.getCenterTxtView().getText().toString();
    }

    /**
     * Swaps the page container for the error layout. Called from the timeout check and from
     * onWebViewReceivedError, so both layouts must have been assigned by the subclass.
     */
    private void onWebViewError() {
        ll_webview_error.setVisibility(View.VISIBLE);
        fl_webView.setVisibility(View.GONE);
    }

    /**
     * The error panel appears only when the failing URL equals the page URL, ignoring case, and
     * its scheme is http or https. A failing image whose address differs from the page address
     * leaves the page shown. A failing page with scheme https shows the panel, while a failing
     * page with a file scheme does not. If parsing throws, the error is printed and nothing is
     * shown.
     */
    private void onWebViewReceivedError(String viewUrl, String failingUrl) {
        if (!TextUtils.isEmpty(viewUrl) && !TextUtils.isEmpty(failingUrl) && viewUrl.equalsIgnoreCase(failingUrl)) {//保证只有当前正在加载的url出错，才返回错误
            Uri uri = null;
            try {
                uri = Uri.parse(failingUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {//只有http及https协议才加载错误提示
                    onWebViewError();
                }
            }
        }
    }

    /**
     * Builds the page side of the bridge as a self-invoking script. It returns at once if
     * window.WebViewJavascriptBridge already exists, so injecting it after every finished page
     * leaves an existing bridge and its registered handlers untouched.
     */
    private void loadWebViewJavascriptBridgeJs() {
        // Incoming messages arrive through _handleMessageFromJava as JSON text. A message with
        // responseId answers an earlier page call: its stored callback runs once with responseData
        // and is then deleted, and an unknown id is ignored. Any other message is a request. If it
        // has callbackId, the handler gets a function that sends back responseId equal to that id.
        // The handler is the one registered under handlerName, or the default set by init when no
        // name is given. Handler exceptions are logged to the console, and init throws if called
        // twice.
        StringBuilder builder = new StringBuilder();
        // Outgoing calls from send and callHandler go through _doSend. When a callback is given,
        // it is stored under an id made of cb_, a counter starting at 1 and the current time in
        // milliseconds, so the first callback gets cb_1_ followed by the timestamp. The message
        // then goes to a native object the page must expose as _WebViewJavascriptBridge. It is
        // passed as five arguments: the JSON text of data, responseId, responseData, callbackId
        // and handlerName. Missing values are sent as null and missing data as empty text.
        builder.append(";(function() {")
                .append("\tif (window.WebViewJavascriptBridge) {")
                .append("\t return;")
                .append("\t}")
                .append("\tvar messageHandlers = {};")
                .append("\tvar responseCallbacks = {};")
                .append("\tvar uniqueId = 1;")
                .append("\tfunction init(messageHandler) {")
                .append("\t\tif (WebViewJavascriptBridge._messageHandler) { throw new Error('WebViewJavascriptBridge.init called twice'); }")
                .append("\t\tWebViewJavascriptBridge._messageHandler = messageHandler;")
                .append("\t}")
                .append("\tfunction send(data, responseCallback) {")
                .append("\t\t_doSend({ data:data }, responseCallback);")
                .append("\t}")
                .append("\tfunction registerHandler(handlerName, handler) {")
                .append("\t\tmessageHandlers[handlerName] = handler;")
                .append("\t}")
                .append("\tfunction callHandler(handlerName, data, responseCallback) {")
                .append("\t\t_doSend({ handlerName:handlerName, data:data }, responseCallback);")
                .append("\t}")
                .append("\tfunction _doSend(message, responseCallback) {")
                .append("\t    console.log(\"responseCallback:\"+responseCallback);")
                .append("\t\tif (responseCallback) {")
                .append("\t\t\tvar callbackId = 'cb_'+(uniqueId++)+'_'+new Date().getTime();")
                .append("\t\t\tresponseCallbacks[callbackId] = responseCallback;")
                .append("\t\t\tmessage['callbackId'] = callbackId;")
                .append("\t\t\t}")
                .append("\t\tconsole.log(\"sending:\"+JSON.stringify(message));")
                .append("\t\t_WebViewJavascriptBridge._handleMessageFromJs(JSON.stringify(message.data)||\"\",message.responseId||null,")
                .append("\t\t    message.responseData||null,message.callbackId||null,message.handlerName||null);")
                .append("\t}")
                .append("\tfunction _dispatchMessageFromJava(messageJSON) {")
                .append("\t\t\tvar message = JSON.parse(messageJSON);")
                .append("\t\t\tvar messageHandler;")
                .append("\t\t\tif (message.responseId) {")
                .append("\t\t\t\tvar responseCallback = responseCallbacks[message.responseId];")
                .append("\t\t\t\tif (!responseCallback) { return; }")
                .append("\t\t\t\ttry{ responseCallback(message.responseData);} catch(e){console.log(e)}")
                .append("\t\t\t\tdelete responseCallbacks[message.responseId];")
                .append("\t\t\t} else {")
                .append("\t\t\t\tvar responseCallback;")
                .append("\t\t\t\tif (message.callbackId) {")
                .append("\t\t\t\t\tvar callbackResponseId = message.callbackId;")
                .append("\t\t\t\t\tresponseCallback = function(responseData) {")
                .append("\t\t\t\t\t\t_doSend({ responseId:callbackResponseId, responseData:responseData });")
                .append("\t\t\t\t\t}")
                .append("\t\t\t\t}")
                .append("\t\t\t\tvar handler = WebViewJavascriptBridge._messageHandler;")
                .append("\t\t\t\tif (message.handlerName) {")
                .append("\t\t\t\t\thandler = messageHandlers[message.handlerName];")
                .append("\t\t\t\t}")
                .append("\t\t\t\ttry {")
                .append("\t\t\t\t\thandler(message.data, responseCallback);")
                .append("\t\t\t\t} catch(exception) {")
                .append("\t\t\t\t\tif (typeof console != 'undefined') {")
                .append("\t\t\t\t\t\tconsole.log(\"WebViewJavascriptBridge: WARNING: javascript handler threw.\", message, exception);")
                .append("\t\t\t\t\t}")
                .append("\t\t\t\t}")
                .append("\t\t\t}")
                .append("\t}")
                .append("\tfunction _handleMessageFromJava(messageJSON) {")
                .append("\t\t_dispatchMessageFromJava(messageJSON);")
                .append("\t}")
                .append("\twindow.WebViewJavascriptBridge = {")
                .append("\t\tinit: init,")
                .append("\t\tsend: send,")
                .append("\t\tregisterHandler: registerHandler,")
                .append("\t\tcallHandler: callHandler,")
                .append("     responseCallbacks:responseCallbacks,")
                .append("\t\t_handleMessageFromJava: _handleMessageFromJava")
                .append("\t};")
                .append("\tvar doc = document;")
                .append("    var readyEvent = doc.createEvent('Events');")
                .append("    readyEvent.initEvent('WebViewJavascriptBridgeReady');")
                .append("    readyEvent.bridge = WebViewJavascriptBridge;")
                .append("    doc.dispatchEvent(readyEvent);")
                .append("})();");

        // Run by loading the script as a javascript: URL through loadUrl, so it also starts a
        // timeout check. After the bridge object is installed, a WebViewJavascriptBridgeReady
        // event carrying it is dispatched on the document for page code that waits on it.
        loadUrl("javascript:" + builder.toString());
    }

    /**
     * 获取Html内容
     */
    private IAction<String> getHtmlContentAction;

    /**
     * Only one HTML request should be outstanding at a time. The action is kept in a single field
     * and read when the result arrives, so a second call before the first answer replaces the
     * first action. The first result then goes to the second caller and clears the field. On API
     * 19 and later the platform view answers on the UI thread; below that, WebViewInterface.handle
     * answers on a background thread of the WebView.
     */
    public void getHtmlContent(final IAction<String> action) {
        getHtmlContentAction = action;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                if (mWebView != null) {
                    // The platform callback is raw, so the value is cast to String. fastjson
                    // decodes the returned JSON text once into a String; if decoding throws, the
                    // action still runs, with an empty string. The field is cleared after
                    // delivery, so a late duplicate result has no receiver.
                    mWebView.evaluateJavascript("javascript:" + "JSON.stringify(document.documentElement.outerHTML)", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            handleResult((String) value);
                        }

                        public void handleResult(String json) {
                            String value = "";
                            try {
                                value = JSONObject.parseObject(json, String.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getHtmlContentAction != null) {
                                getHtmlContentAction.action(value);
                            }
                            getHtmlContentAction = null;
                        }
                    });
                } else if (mX5WebView != null) {
                    // Same decoding as the platform branch, using the typed X5 callback. With API
                    // 19 or later and neither view present, no request is sent and the action
                    // stays stored until the next call replaces it.
                    mX5WebView.evaluateJavascript("javascript:" + "JSON.stringify(document.documentElement.outerHTML)", new com.tencent.smtt.sdk.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            handleResult(value);
                        }

                        public void handleResult(String json) {
                            String value = "";
                            try {
                                value = JSONObject.parseObject(json, String.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getHtmlContentAction != null) {
                                getHtmlContentAction.action(value);
                            }
                            getHtmlContentAction = null;
                        }
                    });
                }
            } else {
                // Below API 19 the expression is wrapped in a call to WebViewInterface.handle with
                // the action name. JSON.stringify turns the HTML into a JSON string literal, which
                // handle decodes back with fastjson.
                loadUrl("javascript:" + WEB_VIEW_INTERFACE + ".handle('" + ACTION_GET_HTML_CONTENT + "',"
                        + "JSON.stringify(document.documentElement.outerHTML)" + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Html Body内容
     */
    private IAction<String> getHtmlBodyContentAction;

    /**
     * Same mechanism and single-slot rule as getHtmlContent, but it evaluates the body element's
     * innerHTML and uses its own field. An HTML request and a body request can therefore be
     * outstanding together without interfering.
     */
    public void getHtmlBodyContent(final IAction<String> action) {
        getHtmlBodyContentAction = action;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                if (mWebView != null) {
                    mWebView.evaluateJavascript("javascript:" + "JSON.stringify(document.body.innerHTML)", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            handleResult((String) value);
                        }

                        public void handleResult(String json) {
                            String value = "";
                            try {
                                value = JSONObject.parseObject(json, String.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getHtmlBodyContentAction != null) {
                                getHtmlBodyContentAction.action(value);
                            }
                            getHtmlBodyContentAction = null;
                        }
                    });
                } else if (mX5WebView != null) {
                    mX5WebView.evaluateJavascript("javascript:" + "JSON.stringify(document.body.innerHTML)", new com.tencent.smtt.sdk.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            handleResult(value);
                        }

                        public void handleResult(String json) {
                            String value = "";
                            try {
                                value = JSONObject.parseObject(json, String.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getHtmlBodyContentAction != null) {
                                getHtmlBodyContentAction.action(value);
                            }
                            getHtmlBodyContentAction = null;
                        }
                    });
                }
            } else {
                // The fallback passes ACTION_GET_HTML_BODY_CONTENT, so handle routes the decoded
                // text to getHtmlBodyContentAction and clears it.
                loadUrl("javascript:" + WEB_VIEW_INTERFACE + ".handle('" + ACTION_GET_HTML_BODY_CONTENT + "',"
                        + "JSON.stringify(document.body.innerHTML)" + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Html 高度
     */
    private IAction<Integer> getHtmlContentHeightAction;

    /**
     * The action is stored only when a view exists; with no view it is dropped without being
     * called. The result of document.body.scrollHeight is parsed as a decimal integer, so a result
     * of 1250 gives 1250. Anything else, such as null, makes parseInt throw, and the action
     * receives 0.
     */
    public void getHtmlContentHeight(final IAction<Integer> action) {
        if (mWebView != null || mX5WebView != null) {
            getHtmlContentHeightAction = action;
            try {
                if (Build.VERSION.SDK_INT >= 19) {
                    if (mWebView != null) {
                        mWebView.evaluateJavascript("javascript:" + "document.body.scrollHeight", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                handleHeight((String) value);
                            }

                            public void handleHeight(String json) {
                                int value = 0;
                                try {
                                    value = Integer.parseInt(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (getHtmlContentHeightAction != null) {
                                    getHtmlContentHeightAction.action(value);
                                }
                                getHtmlContentHeightAction = null;
                            }
                        });
                    } else if (mX5WebView != null) {
                        mX5WebView.evaluateJavascript("javascript:" + "document.body.scrollHeight", new com.tencent.smtt.sdk.ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                handleHeight(value);
                            }

                            public void handleHeight(String json) {
                                int value = 0;
                                try {
                                    value = Integer.parseInt(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (getHtmlContentHeightAction != null) {
                                    getHtmlContentHeightAction.action(value);
                                }
                                getHtmlContentHeightAction = null;
                            }
                        });
                    }
                } else {
                    loadUrl("javascript:" + WEB_VIEW_INTERFACE + ".handle('" + ACTION_GET_HTML_CONTENT_HEIGHT + "',"
                            + "document.body.scrollHeight" + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The handler object is anonymous and annotated with JavascriptInterface, which the platform
     * WebView requires on API 17 and later before page script may call a method. Calls arrive on a
     * background thread of the WebView, so actions answered here run off the main thread. The data
     * is decoded once with fastjson, with an empty string on failure, and routed by action name.
     * Names other than the two content actions deliver nothing.
     */
    protected void initWebViewInterface() {
        Object webViewInterface = new Object() {
            @JavascriptInterface
            public void handle(String name, String data) {
                String value = "";
                try {
                    value = JSONObject.parseObject(data, String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (name.equalsIgnoreCase(ACTION_GET_HTML_CONTENT)) {
                    if (getHtmlContentAction != null) {
                        getHtmlContentAction.action(value);
                    }
                    getHtmlContentAction = null;
                } else if (name.equalsIgnoreCase(ACTION_GET_HTML_BODY_CONTENT)) {
                    if (getHtmlBodyContentAction != null) {
                        getHtmlBodyContentAction.action(value);
                    }
                    getHtmlBodyContentAction = null;
                }
            }
        };

        // Registers on whichever view exists, platform first. Because this runs from
        // onViewCreated, nothing is exposed if neither view has been assigned by then.
        if (mWebView != null) {
            mWebView.addJavascriptInterface(webViewInterface, WEB_VIEW_INTERFACE);
        } else if (mX5WebView != null) {
            mX5WebView.addJavascriptInterface(webViewInterface, WEB_VIEW_INTERFACE);
        }
    }

    /**
     * Applies the shared settings to the platform view. Caching is disabled, so every load goes to
     * the network unless interceptRequest supplies a response, and on API 21 and later mixed
     * content is allowed in compatibility mode. Both clients are replaced here with the wrapper
     * classes, so the mJsApi listener fields receive events only after this method has run.
     */
    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否让WebView支持JavaScript脚本。
        webSettings.setBlockNetworkImage(false);//是否禁止从网络下载图片内容。
        webSettings.setBlockNetworkLoads(false);//设置此 WebView 是否阻塞网络内容。
        webSettings.setLoadsImagesAutomatically(true);//是否需要自动加载图片。
        webSettings.setDomStorageEnabled(true);//设置是否启用了DOM缓存
        webSettings.setDisplayZoomControls(false);//不显示缩放控件
        webSettings.setBuiltInZoomControls(true);//设置此 WebView 是否应该使用其内建的缩放机制。
        webSettings.setSupportZoom(true);//设置此 WebView 是否支持缩放功能。
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setLoadWithOverviewMode(true);//设置是否应该将整个页面放大或缩小到适合的视图。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//允许https页面中加载http图片、媒体等内容
        }

        // The existing user agent is kept and extended with a space, FSBrowser/ and the app
        // version from JsApiHelper; an empty one is left as is. Each run appends again, so calling
        // this method twice on one view adds the suffix twice.
        String userAgent = webSettings.getUserAgentString();
        if (!TextUtils.isEmpty(userAgent)) {
            userAgent = userAgent + " FSBrowser/" + JsApiHelper.getAppVersion();
            webSettings.setUserAgentString(userAgent);
        }

        mWebView.setHorizontalScrollBarEnabled(false);//水平滚动条
        mWebView.setInitialScale(15);//设置WebView初始加载时的缩放倍数为本身的15%
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//设置滚动条样式
        mWebView.setWebChromeClient(new JsApiWebChromeClientEx());
        mWebView.setWebViewClient(new JsApiWebViewClientEx());
        // The touch listener returns the detector's result. Under View's contract, an event the
        // listener consumes does not reach the WebView's own onTouchEvent, so a gesture the
        // listener reports as handled stops scrolling and clicks for that event. A later
        // setOnTouchListener call replaces this listener entirely.
        if (mSimpleOnGestureListener != null) {
            final GestureDetector gestureDetector = new GestureDetector(mWebView.getContext(), mSimpleOnGestureListener);
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Mirror of initWebView for the X5 view, using X5's WebSettings and the X5 wrapper clients;
     * the cache and mixed-content modes are given as the platform WebSettings constants.
     */
    protected void initX5WebView() {
        com.tencent.smtt.sdk.WebSettings webSettings = mX5WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否让WebView支持JavaScript脚本。
        webSettings.setBlockNetworkImage(false);//是否禁止从网络下载图片内容。
        webSettings.setBlockNetworkLoads(false);//设置此 WebView 是否阻塞网络内容。
        webSettings.setLoadsImagesAutomatically(true);//是否需要自动加载图片。
        webSettings.setDomStorageEnabled(true);//设置是否启用了DOM缓存
        webSettings.setDisplayZoomControls(false);//不显示缩放控件
        webSettings.setBuiltInZoomControls(true);//设置此 WebView 是否应该使用其内建的缩放机制。
        webSettings.setSupportZoom(true);//设置此 WebView 是否支持缩放功能。
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setLoadWithOverviewMode(true);//设置是否应该将整个页面放大或缩小到适合的视图。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//允许https页面中加载http图片、媒体等内容
        }

        String userAgent = webSettings.getUserAgentString();
        if (!TextUtils.isEmpty(userAgent)) {
            userAgent = userAgent + " FSBrowser/" + JsApiHelper.getAppVersion();
            webSettings.setUserAgentString(userAgent);
        }

        mX5WebView.setHorizontalScrollBarEnabled(false);//水平滚动条
        mX5WebView.setInitialScale(15);//设置WebView初始加载时的缩放倍数为本身的15%
        mX5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//设置滚动条样式
        mX5WebView.setWebChromeClient(new X5JsApiWebChromeClientEx());
        mX5WebView.setWebViewClient(new X5JsApiWebViewClientEx());
        if (mSimpleOnGestureListener != null) {
            final GestureDetector gestureDetector = new GestureDetector(mX5WebView.getContext(), mSimpleOnGestureListener);
            mX5WebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Decides what the platform view loads for a request; null lets the WebView fetch the URL
     * normally. Nothing is intercepted once the activity is gone or finishing. Thumbnail requests
     * recognised by JSApiUtil are checked first, then URLs that WebviewCacheUtil maps to bundled
     * assets. An asset URL without a matching asset falls through to the network. The platform
     * calls shouldInterceptRequest off the main thread, so these helpers run there too.
     */
    private WebResourceResponse interceptRequest(String url) {
        WebResourceResponse response = null;
        if (mActivity.get() == null || mActivity.get().isFinishing())
            return response;
        response = JSApiUtil.interceptThumbRequest(mActivity.get(), url);
        if (response != null) {
            return response;
        }

        if (WebviewCacheUtil.isReadFromAssetsUrl(url)) {
            response = WebviewCacheUtil.getAssetsResponse(url);
            if (response != null) {
                return response;
            }
        }

        return response;
    }

    /**
     * Same order of checks as interceptRequest, using the X5 versions of the helpers and of the
     * response type.
     */
    private com.tencent.smtt.export.external.interfaces.WebResourceResponse interceptX5Request(String url) {
        com.tencent.smtt.export.external.interfaces.WebResourceResponse response = null;
        if (mActivity.get() == null || mActivity.get().isFinishing())
            return response;
        response = X5JSApiUtil.interceptThumbRequest(mActivity.get(), url);
        if (response != null) {
            return response;
        }

        if (X5WebviewCacheUtil.isReadFromAssetsUrl(url)) {
            response = X5WebviewCacheUtil.getAssetsResponse(url);
            if (response != null) {
                return response;
            }
        }

        return response;
    }

    /**
     * The cast to FileServiceBinder requires the service to return that local binder type. On
     * connect, the uploader registered under FILEUPLOADER_ID is reused if present; otherwise it is
     * created, given that id and registered. This fragment's upload state callback is then added,
     * and the upload actions are registered on mJsHandler and mJsBridge, so page upload actions
     * exist only after the service connects.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            handleOnFileServiceDisconnected();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FileServiceBinder binder = (FileServiceBinder) service;
            mFileServer = binder.getServer();
            mFileUploader = mFileServer.getFileUploader(FILEUPLOADER_ID);
            if (mFileUploader == null) {
                mFileUploader = mFileServer.createFileUploader();
                mFileUploader.setLoaderId(FILEUPLOADER_ID);
                mFileServer.registerFileUpLoder(mFileUploader.getLoaderId(), mFileUploader);
            }
            mFileUploader.addStateCallback(mJsFileUploadStateCallback);
            mJsHandler.registerUploadActionHandlers(mJsBridge, mFileUploader);
        }
    };

    /**
     * The intent names both an action and an explicit component from IFileServer, and
     * BIND_AUTO_CREATE starts the service if it is not running. When the activity is gone or
     * finishing nothing is bound, and the upload actions are then never registered.
     */
    private void bindService() {
        Intent intent = new Intent("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        intent.setComponent(IFileServer.g_FileServiceComponentName);
        if (mActivity.get() == null || mActivity.get().isFinishing())
            return;
        if (!mActivity.get().bindService(intent, mConn, Context.BIND_AUTO_CREATE)) {

        }
    }

    /**
     * The unbind is wrapped because unbindService throws when the connection was never bound, for
     * example when bindService returned early. onServiceDisconnected is not called for a normal
     * unbind, so handleOnFileServiceDisconnected is called directly to detach the upload callback
     * from the shared uploader. The platform view is then detached from its parent, its cache
     * cleared, its children removed, destroyed and nulled, so later forwarding calls see no
     * platform view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mActivity.get() != null) {
            try {
                mActivity.get().unbindService(mConn);
            } catch (Exception e) {
                e.printStackTrace();
                FCLog.d(TAG, e.getMessage());
            }
        }
        handleOnFileServiceDisconnected();
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) (mWebView.getParent());
            parent.removeView(mWebView);
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        SingletonObjectHolder.getInstance().removeObject(ifsMailSendStatus);
    }

    /**
     * Can run twice, from onServiceDisconnected and from onDestroyView; the second run finds
     * mFileUploader null and only clears mFileServer. The uploader stays registered in the file
     * server under FILEUPLOADER_ID, so the next connection reuses it.
     */
    private void handleOnFileServiceDisconnected() {
        mFileServer = null;
        if (mFileUploader != null) {
            mFileUploader.removeStateCallback(mJsFileUploadStateCallback);
            mFileUploader = null;
        }
    }

    /**
     * Wraps the X5 view's client events. The constructor passes mX5WebView to the base class, so
     * it must be created after that field is set, as initX5WebView does. Most overrides run the
     * base behaviour first and then tell mX5JsApiWebViewClient, which subclasses may leave null.
     */
    protected class X5JsApiWebViewClientEx extends X5WebViewEx.WebViewClientEx {
        public X5JsApiWebViewClientEx() {
            super(mX5WebView);
        }

        /**
         * JsApiHelper decides first; when it claims the URL, true is returned and the view does
         * not load it. Otherwise a set listener's answer replaces the base class decision
         * entirely.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (JsApiHelper.shouldOverrideUrlLoading(view.getContext(), url)) {
                return true;
            } else if (mX5JsApiWebViewClient != null) {
                return mX5JsApiWebViewClient.shouldOverrideUrlLoading(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onPageStarted(url, favicon);
            }
        }

        /**
         * The steps run in a fixed order: source label from the URL's host name, bridge injection,
         * page-finished runnable, then listener. Both of the last two steps therefore run after
         * the bridge script has been sent. An empty host name leaves the previous label text in
         * place.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 处理标题后面显示网页来源
            String title = UrlHelper.getHostName(url);
            if (!TextUtils.isEmpty(title)) {
                tv_from.setText("此网页由 " + title + " 提供");
            }
            loadWebViewJavascriptBridgeJs();
            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.run();
            }
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onPageFinished(url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onLoadResource(url);
            }
        }

        /**
         * All three intercept overloads only notify the listener; the response always comes from
         * interceptX5Request, where null means the view loads the URL itself.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptX5Request(request.getUrl().toString());
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptX5Request(url);
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view,
                                                                                                      WebResourceRequest request, Bundle bundle) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptX5Request(request.getUrl().toString());
        }


        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg,
                                       Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onTooManyRedirects(cancelMsg, continueMsg);
            }
        }

        /**
         * Both error overloads compare against view.getUrl(), so only a failure of the page being
         * shown, not of its images or scripts, switches to the error panel.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onWebViewReceivedError(view.getUrl(), failingUrl);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            onWebViewReceivedError(view.getUrl(), request.getUrl().toString());
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedError();
            }
        }

        /**
         * HTTP error statuses such as 404 go only to the listener, with the status code and URL;
         * they never show the error panel.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedHttpError(errorResponse.getStatusCode(), request.getUrl().toString());
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onFormResubmission(dontResend, resend);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.doUpdateVisitedHistory(url, isReload);
            }
        }

        /**
         * The SSL error is answered with cancel() after the base call, so a page with a
         * certificate error does not load; the listener is only informed and cannot change that
         * outcome.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedSslError();
            }
        }

        /**
         * ignore() continues the connection without a client certificate; the listener is only
         * informed.
         */
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            request.ignore();
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedClientCertRequest();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(webView, handler, host, realm);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedHttpAuthRequest(host, realm);
            }
        }

        /**
         * The listener is told about the key event, but its answer is not used; the base class
         * decides.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldOverrideKeyEvent(event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onUnhandledKeyEvent(event);
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedLoginRequest(realm, account, args);
            }
        }
    }

    /**
     * Chrome client for the X5 view. It handles progress bar animation and title filtering, then
     * forwards to mX5JsApiWebChromeClient. It is constructed with mX5WebView, so that field must
     * be set first.
     */
    protected class X5JsApiWebChromeClientEx extends X5WebViewEx.WebChromeClientEx {
        public X5JsApiWebChromeClientEx() {
            super(mX5WebView);
        }

        /**
         * Animates the bar's progress property from the first value to the second over 300 ms,
         * speeding up toward the end. onEnd runs from onAnimationEnd, which the animator also
         * calls after a cancel, so the bar is hidden and reset even if the animation is cut short.
         */
        private void animationProgress(int from, int to, final Runnable onEnd) {
            ObjectAnimator progressAnim = ObjectAnimator.ofInt(mWebProgressBar, "progress", new int[]{from, to});
            progressAnim.setDuration(300);
            progressAnim.setInterpolator(new AccelerateInterpolator());
            progressAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onEnd != null) {
                        onEnd.run();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            progressAnim.start();
        }

        /**
         * Reports lower than mCurProgress are dropped and not passed on. Trace: 0 then 30 shows
         * the bar at 30, and 80 sets 80. A report of 100 animates 80 to 100 and sets mCurProgress
         * to 100 at once; when the animation ends, the bar is hidden and both values reset to 0. A
         * second 100 arriving before then takes the other branch, so no second animation starts.
         * The listener hears every report that passed the first check.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mCurProgress <= newProgress) {
                if (newProgress == 100 && mCurProgress != 100) {
                    animationProgress(mCurProgress, newProgress, new Runnable() {

                        @Override
                        public void run() {
                            mWebProgressBar.setVisibility(View.GONE);
                            mCurProgress = 0;
                            mWebProgressBar.setProgress(0);

                        }
                    });

                    mCurProgress = newProgress;
                } else {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    mCurProgress = newProgress;
                    mWebProgressBar.setProgress(newProgress);
                }
                if (mX5JsApiWebChromeClient != null) {
                    mX5JsApiWebChromeClient.onProgressChanged(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            FCLog.i("onReceivedTitle" + title);
            String url = view.getUrl();
            if (!title.equalsIgnoreCase(url) && !("http://" + title).equalsIgnoreCase(url) && !("https://" + title).equalsIgnoreCase(url)) {//避免标题为url，不替换标题栏
                updateTitleBarTitle(title);
                if (mX5JsApiWebChromeClient != null) {
                    mX5JsApiWebChromeClient.onReceivedTitle(title);
                }
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onReceivedIcon(icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onReceivedTouchIconUrl(url, precomposed);
            }
        }

        /**
         * When the listener is set, its answer replaces the base handling of new-window requests
         * entirely; otherwise the base class decides.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return mX5JsApiWebChromeClient != null ? mX5JsApiWebChromeClient.onCreateWindow(isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onRequestFocus();
            }
        }

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onCloseWindow();
            }
        }

        /**
         * Alert and prompt let the listener answer in place of the base class. Confirm and
         * before-unload only notify it and always return the base class result.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return mX5JsApiWebChromeClient != null ? mX5JsApiWebChromeClient.onJsAlert(url, message, result) : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onJsConfirm(url, message, result);
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return mX5JsApiWebChromeClient != null ? mX5JsApiWebChromeClient.onJsPrompt(url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
                                        JsResult result) {
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onJsBeforeUnload(url, message, result);
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    /**
     * Platform counterpart of X5JsApiWebViewClientEx, built over mWebView and forwarding to
     * mJsApiWebViewClient. It behaves like the X5 class, except that request interception goes
     * through interceptRequest and the source label wording is slightly shorter.
     */
    protected class JsApiWebViewClientEx extends WebViewEx.WebViewClientEx {
        public JsApiWebViewClientEx() {
            super(mWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            if (JsApiHelper.shouldOverrideUrlLoading(view.getContext(), url)) {
                return true;
            } else if (mJsApiWebViewClient != null) {
                return mJsApiWebViewClient.shouldOverrideUrlLoading(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onPageStarted(url, favicon);
            }
        }

        /**
         * Same order as the X5 variant: label, bridge injection, page-finished runnable, then
         * listener.
         */
        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            // 处理标题后面显示网页来源
            String title = UrlHelper.getHostName(url);
            if (!TextUtils.isEmpty(title)) {
                tv_from.setText("网页由 " + title + " 提供");
            }
            loadWebViewJavascriptBridgeJs();
            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.run();
            }
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onPageFinished(url);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            super.onLoadResource(view, url);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onLoadResource(url);
            }
        }

        /**
         * Both intercept overloads notify the listener and take the response from
         * interceptRequest. The platform calls the request-object overload on API 21 and later and
         * the URL overload before that.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptRequest(request.getUrl().toString());
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptRequest(url);
        }

        @Override
        public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg,
                                       Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onTooManyRedirects(cancelMsg, continueMsg);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onWebViewReceivedError(view.getUrl(), failingUrl);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedError(errorCode, description, failingUrl);
            }
        }

        /**
         * The platform calls this request-based overload from API 23 and the errorCode overload
         * before that. Both compare against view.getUrl(), so only the page's own failure shows
         * the error panel.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
            super.onReceivedError(view, request, error);
            onWebViewReceivedError(view.getUrl(), request.getUrl().toString());
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedError();
            }
        }

        /**
         * The platform reports HTTP error statuses here from API 23; only the listener learns of
         * them and the page stays visible.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedHttpError(errorResponse.getStatusCode(), request.getUrl().toString());
            }
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onFormResubmission(dontResend, resend);
            }
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.doUpdateVisitedHistory(url, isReload);
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancelling aborts the load on any certificate error; the listener is informed
            // afterwards and cannot make it proceed.
            handler.cancel();
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedSslError();
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView view, android.webkit.ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            // ignore() continues without a client certificate, as in the X5 client.
            request.ignore();
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedClientCertRequest();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView webView, android.webkit.HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(webView, handler, host, realm);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedHttpAuthRequest(host, realm);
            }
        }

        /**
         * The listener's return value is discarded; the base class answers whether the key is
         * consumed.
         */
        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.shouldOverrideKeyEvent(event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onUnhandledKeyEvent(event);
            }
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedLoginRequest(realm, account, args);
            }
        }
    }

    /**
     * Platform chrome client with the same progress, title and forwarding logic as
     * X5JsApiWebChromeClientEx, but it drives mJsApiWebChromeClient and is built over mWebView.
     */
    protected class JsApiWebChromeClientEx extends WebViewEx.WebChromeClientEx {
        public JsApiWebChromeClientEx() {
            super(mWebView);
        }

        /**
         * Identical to the X5 animation: 300 ms, accelerating, with onEnd also reached after a
         * cancel because the animator calls onAnimationEnd then too.
         */
        private void animationProgress(int from, int to, final Runnable onEnd) {
            ObjectAnimator progressAnim = ObjectAnimator.ofInt(mWebProgressBar, "progress", new int[]{from, to});
            progressAnim.setDuration(300);
            progressAnim.setInterpolator(new AccelerateInterpolator());
            progressAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onEnd != null) {
                        onEnd.run();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            progressAnim.start();
        }

        /**
         * Same non-decreasing rule and completion animation as the X5 client. Both share
         * mCurProgress and mWebProgressBar, which only works because one view is active at a time.
         */
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (mCurProgress <= newProgress) {
                if (newProgress == 100 && mCurProgress != 100) {
                    animationProgress(mCurProgress, newProgress, new Runnable() {

                        @Override
                        public void run() {
                            mWebProgressBar.setVisibility(View.GONE);
                            mCurProgress = 0;
                            mWebProgressBar.setProgress(0);

                        }
                    });

                    mCurProgress = newProgress;
                } else {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    mCurProgress = newProgress;
                    mWebProgressBar.setProgress(newProgress);
                }
                if (mJsApiWebChromeClient != null) {
                    mJsApiWebChromeClient.onProgressChanged(newProgress);
                }
            }
        }

        /**
         * Same filter for titles that merely repeat the URL; accepted titles reach
         * updateTitleBarTitle first and then the listener.
         */
        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            super.onReceivedTitle(view, title);
            FCLog.i("onReceivedTitle" + title);
            String url = view.getUrl();
            if (!title.equalsIgnoreCase(url) && !("http://" + title).equalsIgnoreCase(url) && !("https://" + title).equalsIgnoreCase(url)) {//避免标题为url，不替换标题栏
                updateTitleBarTitle(title);
                if (mJsApiWebChromeClient != null) {
                    mJsApiWebChromeClient.onReceivedTitle(title);
                }
            }
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onReceivedIcon(icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onReceivedTouchIconUrl(url, precomposed);
            }
        }

        /**
         * A set listener fully decides whether a new window is created; otherwise the base class
         * does.
         */
        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return mJsApiWebChromeClient != null ? mJsApiWebChromeClient.onCreateWindow(isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            super.onRequestFocus(view);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onRequestFocus();
            }
        }

        @Override
        public void onCloseWindow(android.webkit.WebView view) {
            super.onCloseWindow(view);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onCloseWindow();
            }
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                 android.webkit.JsResult result) {
            return mJsApiWebChromeClient != null ? mJsApiWebChromeClient.onJsAlert(url, message, result) : super.onJsAlert(view, url, message, result);
        }

        /**
         * Confirm and before-unload notify the listener but return the base result, while alert
         * and prompt let the listener decide.
         */
        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message,
                                   android.webkit.JsResult result) {
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onJsConfirm(url, message, result);
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message,
                                  String defaultValue, android.webkit.JsPromptResult result) {
            return mJsApiWebChromeClient != null ? mJsApiWebChromeClient.onJsPrompt(url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message,
                                        android.webkit.JsResult result) {
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onJsBeforeUnload(url, message, result);
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }
}
