/*
 * Shows a script-bridge page in either the platform WebView or the X5 web view, chosen per
 * business type from cloud-control settings. setBusinessType should be called before onCreate. The
 * type survives recreation through the saved state, and under the DEV release type an empty one
 * throws. onCreateView asks CloudCtrlHelper which layout to inflate. initView then detects which
 * web view class that layout holds and fills mWebView or mX5WebView, and onViewCreated and onClick
 * act on the one that was set.
 */
package com.mibetra.fs.js.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.cloudctrl.ICloudCtrl;
import com.mibetra.fs.pluginapi.config.ReleaseType;
import com.sybefen.cmviews.FlexiableWebView;
import com.sybefen.cmviews.FlexiableX5WebView;

import java.util.List;

public class JsApiWebViewFragmentEx extends JsApiFragment implements View.OnClickListener {

    /**
     * Bundle key that onSaveInstanceState writes and onCreate reads to carry mBusinessType across
     * recreation.
     */
    private static final String KEY_BUSINESS_TYPE = "js_api_business_type";

    /**
     * Business type that selects the web view kind; when it is empty, the platform WebView is
     * always used.
     */
    private String mBusinessType;

    /**
     * 设置当前 JsApiFragment 用于什么业务，利用 businessType 可以通过云控配置是否使用 x5 内核
     *
     * @param businessType 自定义业务类型id
     */
    public final void setBusinessType(final String businessType) {
        mBusinessType = businessType;
    }

    public final void setJsApiWebViewClient(JsApiWebViewClient jsApiWebViewClient) {
        this.mJsApiWebViewClient = jsApiWebViewClient;
    }

    public final void setX5JsApiWebViewClient(X5JsApiWebViewClient x5JsApiWebViewClient) {
        this.mX5JsApiWebViewClient = x5JsApiWebViewClient;
    }

    public final void setJsApiWebChromeClient(JsApiWebChromeClient jsApiWebChromeClient) {
        this.mJsApiWebChromeClient = jsApiWebChromeClient;
    }

    public final void setX5JsApiWebChromeClient(X5JsApiWebChromeClient x5jsApiWebChromeClient) {
        this.mX5JsApiWebChromeClient = x5jsApiWebChromeClient;
    }

    public final WebSettings getWebSettings() {
        // initView assigns mWebView only when the layout holds a FlexiableWebView, so this call
        // relies on the platform layout having been chosen.
        return mWebView.getSettings();
    }

    public final com.tencent.smtt.sdk.WebSettings getX5WebSettings() {
        // Works only when the X5 layout was chosen, because only then does initView assign
        // mX5WebView.
        return mX5WebView.getSettings();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is read only when no type is already set, so a type given through
        // setBusinessType before onCreate wins over the restored one.
        if (savedInstanceState != null && TextUtils.isEmpty(mBusinessType)) {
            mBusinessType = savedInstanceState.getString(KEY_BUSINESS_TYPE);
        }
        // 提示设置 mBusinessType 的值
        if (HostInterfaceManager.getHostInterface().getReleaseType() == ReleaseType.DEV) {
            // Under the DEV release type, a missing type fails fast with NullPointerException.
            // Under other release types the fragment goes on and falls back to the platform
            // WebView.
            if (TextUtils.isEmpty(mBusinessType)) {
                throw new NullPointerException("mBusinessType 值不能为空，请调用setBusinessType（）函数设置自定义业务类型");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_BUSINESS_TYPE, mBusinessType);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // 判断是否使用 x5 内核
        if (CloudCtrlHelper.shouldUseX5Core(mBusinessType)) {
            // Both layouts are looked up by the same id wv_jsapi in initView, which tells the two
            // web view kinds apart by class.
            view = inflater.inflate(R.layout.fragment_x5_js_api_web_view, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_js_api_web_view, container, false);
        }
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets at most one of the two fields, so only the cookie helper for that web view
        // runs; if neither field is set, no cookies are set.
        if (mWebView != null) {
            WebViewHelper.setCookies4FS();
        } else if (mX5WebView != null) {
            WebViewHelper.setX5Cookies4FS();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == ll_webview_error) {
            // Uses the inherited reload() instead of calling one particular web view, since this
            // fragment may hold either kind.
            reload();
            fl_webView.setVisibility(View.VISIBLE);
            ll_webview_error.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView) {
        fl_webView = (FrameLayout) rootView.findViewById(R.id.fl_webView);
        tv_from = (TextView) rootView.findViewById(R.id.tv_from);
        mWebProgressBar = (ProgressBar) rootView.findViewById(R.id.webProgressBar);
        ll_webview_error = (LinearLayout) rootView.findViewById(R.id.ll_webview_error);
        ll_webview_error.setOnClickListener(this);

        // 这里需要判断是使用 系统 WebView 还是 x5 WebView
        View webView = rootView.findViewById(R.id.wv_jsapi);
        // If the found view is of neither class, both fields stay unset and no init method runs.
        if (webView instanceof FlexiableWebView) {
            mWebView = (FlexiableWebView) webView;
            initWebView();
        } else if (webView instanceof FlexiableX5WebView) {
            mX5WebView = (FlexiableX5WebView) webView;
            initX5WebView();
        }
    }

    /**
     * Decides whether a business type gets the X5 web view, based on cloud-control settings read
     * at each call.
     */
    private static class CloudCtrlHelper {
        /**
         * Returns true when the type is non-empty and either the global switch is on, or the
         * per-business switch is on and the JSON list contains the type, ignoring case. Example:
         * with the global switch off, the per-business switch on and the list ["a","B"], type "b"
         * gives true and "c" gives false.
         */
        private static boolean shouldUseX5Core(String bussinessType) {
            // 首先判断如果是 bussinessType 为空，则不使用 x5 内核，其次判断配置
            if (TextUtils.isEmpty(bussinessType)) {
                return false;
            }
            ICloudCtrl cloudCtrlManager = HostInterfaceManager.getCloudCtrlManager();
            // 如果为true, 说明所有业务都使用 X5 内核
            boolean isUseX5 = cloudCtrlManager.getBooleanConfig("is_all_jsapi_fragment_use_x5_core", false);
            if (isUseX5) {
                return true;
            }

            // 判断是否开启按业务使用 X5 内核的开关
            isUseX5 = cloudCtrlManager.getBooleanConfig("is_jsapi_fragment_use_x5_core", false);
            if (isUseX5) {
                // 在配置的业务列表中查找当前业务
                String bussinessStr = cloudCtrlManager.getStringConfig("jsapi_fragment_use_x5_core_business_list", "[]");
                try {
                    // A malformed list string makes parseArray throw; the catch prints it and
                    // falls through to false, the same result as the default empty array "[]".
                    List<String> valueList = JSON.parseArray(bussinessStr, String.class);
                    if (valueList != null && valueList.size() > 0) {
                        for (String value : valueList) {
                            if (bussinessType.equalsIgnoreCase(value)) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
}
