/*
 * Shows a script-bridge page in the platform WebView. onCreateView inflates the layout, and
 * initView binds the inherited view fields, wires the error panel and calls initWebView.
 * onViewCreated then sets cookies through WebViewHelper. The client setters only assign inherited
 * fields, and getWebSettings dereferences mWebView, so it needs onCreateView to have run first.
 */
package com.mibetra.fs.js.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibetra.fs.js.R;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.sybefen.cmviews.FlexiableWebView;

@Deprecated
public class JsApiWebViewFragment extends JsApiFragment implements View.OnClickListener {

    public final void setJsApiWebViewClient(JsApiWebViewClient jsApiWebViewClient) {
        this.mJsApiWebViewClient = jsApiWebViewClient;
    }

    public final void setJsApiWebChromeClient(JsApiWebChromeClient jsApiWebChromeClient) {
        this.mJsApiWebChromeClient = jsApiWebChromeClient;
    }

    public final WebSettings getWebSettings() {
        return mWebView.getSettings();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_js_api_web_view, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebViewHelper.setCookies4FS();
    }

    @Override
    public final void onClick(View v) {
        // A tap on the error panel reloads the page, shows the web view container again and hides
        // the panel.
        if (v == ll_webview_error) {
            mWebView.reload();
            fl_webView.setVisibility(View.VISIBLE);
            ll_webview_error.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView) {
        fl_webView = (FrameLayout) rootView.findViewById(R.id.fl_webView);
        tv_from = (TextView) rootView.findViewById(R.id.tv_from);
        mWebProgressBar = (ProgressBar) rootView.findViewById(R.id.webProgressBar);
        mWebView = (FlexiableWebView) rootView.findViewById(R.id.wv_jsapi);
        ll_webview_error = (LinearLayout) rootView.findViewById(R.id.ll_webview_error);
        // Registering the fragment as the panel's listener is what routes error-panel taps to
        // onClick.
        ll_webview_error.setOnClickListener(this);

        // initWebView is called only after mWebView and the other view fields have been assigned
        // above.
        initWebView();
    }
}
