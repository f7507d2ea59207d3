/*
 * Shows a script-bridge page in the X5 web view only. onCreateView inflates the X5 layout, and
 * initView binds the inherited view fields, wires the error panel and calls initX5WebView.
 * onViewCreated then sets X5 cookies through WebViewHelper. getWebSettings returns the X5 settings
 * type instead of the platform one, and it needs onCreateView to have assigned mX5WebView first.
 */
package com.mibetra.fs.js.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibetra.fs.js.R;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.sybefen.cmviews.FlexiableX5WebView;
import com.tencent.smtt.sdk.WebSettings;

@Deprecated
public class X5JsApiWebViewFragment extends JsApiFragment implements View.OnClickListener {

    /**
     * Takes an X5 client and stores it in mX5JsApiWebViewClient; the platform client field is not
     * touched.
     */
    public final void setJsApiWebViewClient(X5JsApiWebViewClient x5JsApiWebViewClient) {
        this.mX5JsApiWebViewClient = x5JsApiWebViewClient;
    }

    public final void setJsApiWebChromeClient(X5JsApiWebChromeClient x5jsApiWebChromeClient) {
        this.mX5JsApiWebChromeClient = x5jsApiWebChromeClient;
    }

    public final WebSettings getWebSettings() {
        return mX5WebView.getSettings();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_x5_js_api_web_view, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebViewHelper.setX5Cookies4FS();
    }

    @Override
    public final void onClick(View v) {
        // A tap on the error panel reloads the X5 page, shows the web view container again and
        // hides the panel.
        if (v == ll_webview_error) {
            mX5WebView.reload();
            fl_webView.setVisibility(View.VISIBLE);
            ll_webview_error.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView) {
        fl_webView = (FrameLayout) rootView.findViewById(R.id.fl_webView);
        tv_from = (TextView) rootView.findViewById(R.id.tv_from);
        mWebProgressBar = (ProgressBar) rootView.findViewById(R.id.webProgressBar);
        // The cast requires the X5 layout's wv_jsapi view to be a FlexiableX5WebView; any other
        // class throws ClassCastException here.
        mX5WebView = (FlexiableX5WebView) rootView.findViewById(R.id.wv_jsapi);
        ll_webview_error = (LinearLayout) rootView.findViewById(R.id.ll_webview_error);
        ll_webview_error.setOnClickListener(this);

        // initX5WebView runs only after mX5WebView and the other view fields have been assigned
        // above.
        initX5WebView();
    }
}
