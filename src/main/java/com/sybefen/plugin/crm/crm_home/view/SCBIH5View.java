/*
 * Smart card that shows a BI report page inside a JavaScript-bridge web view. bindData builds the
 * card URL, sets an initial height from the layout info and loads the page, but only when the URL
 * differs from the one last loaded. The page can later call setCardSize to resize the card with an
 * animation. A load error clears the remembered URL so that the next bind reloads. Taps land on an
 * overlay view that opens the full report screen.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;

public class SCBIH5View extends SCViewBase {
    /**
     * Pixels per dp; heights from the server and from the page are in dp.
     */
    private float density = 0.0F;
    /**
     * The URL last loaded; bindData compares against it so rebinding the same card skips a reload.
     */
    private String currentUrl;
    private SmartCard card;
    private X5WebViewExJsApi webView;
    private View layerView;

    public SCBIH5View(Context context, LayoutInflater inflater) {
        super(context, inflater);
        density = this.context.getResources().getDisplayMetrics().density;
        arrowView.setVisibility(View.GONE);
        View root = inflater.inflate(R.layout.layout_smartcard_bi_h5, null);
        webView = (X5WebViewExJsApi) root.findViewById(R.id.web_container);

        // The page sends its payload in a "data" field that holds a JSON string, which
        // setCardSizeFromJson parses a second time.
        webView.registerJsHandler("setCardSize", new BaseActionHandler() {
            @Override
            public void handle(Activity activity, String name, JSONObject data, int callbackId, BaseJavascriptBridge.WVJBResponseCallback responseCallback) {
                String rawData = data.getString("data");
                switch (name) {
                    case "setCardSize":
                        setCardSizeFromJson(rawData);
                        break;
                }
            }
        });
        webView.setWebViewClient(new X5WebViewExJsApi.WebViewClientJsApi(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Clearing the URL lets the next bindData with the same URL load again.
                currentUrl = null;
            }
        });
        contentLayout.addView(root);
        rootView.setTag(this);
        layerView = root.findViewById(R.id.layerView);
        // The overlay takes taps so they open the full report instead of acting on the page.
        layerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBiReport(v.getContext());
            }
        });
    }

    /**
     * Example: {"height":250} at density 3 animates to 750 px. A missing height gives a null
     * Integer whose unboxing throws; that is caught and logged like a parse error. post starts the
     * animation from the web view's thread.
     */
    private void setCardSizeFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject root = JSON.parseObject(json, JSONObject.class);
                final int height = root.getInteger("height");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        animateHeight((int) (height * density));
                    }
                });
            } catch (Exception e) {
                CrmLog.w("SCBIH5View", "setCardSize, " + e.getMessage());
            }
        }
    }

    private void applyCardHeight(int height) {
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        // Heights under 100 px are ignored, and so is an unchanged height.
        if (height >= 100 && lp.height != height) {
            lp.height = height;
            webView.setLayoutParams(lp);
        }
    }

    /**
     * Animates over 200 ms from the current LayoutParams height, writing the params back on each
     * frame; equal heights do nothing.
     */
    private void animateHeight(int toHeight) {
        final ViewGroup.LayoutParams lp = webView.getLayoutParams();
        int curHeight = lp.height;

        if (curHeight != toHeight) {
            final ValueAnimator animator = ValueAnimator.ofInt(curHeight, toHeight);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    webView.setLayoutParams(lp);
                }
            });
            animator.start();
        }
    }

    @Override
    public void bindData(Object data) {
        card = (SmartCard) data;
        if (card != null && card.getLayoutInfo() != null) {
            HomePageLayoutsInfo layoutInfo = card.getLayoutInfo();
            setHeader(R.drawable.fcrm_cards_icon_bi_card, layoutInfo.mTitle, "");

            String url = ensureQueryStart(layoutInfo.mUrl).concat("&fromCard=1");
            if (!TextUtils.equals(currentUrl, url)) {
                // The initial height is applied instantly and only for a new URL; later
                // setCardSize calls animate from it.
                applyCardHeight((int) (layoutInfo.mMobileHeight * density));
                currentUrl = url;
                webView.loadUrl(currentUrl);
            }
        } else {
            setHeader(R.drawable.fcrm_cards_icon_bi_card, "", "");
        }
    }

    /**
     * Appends "?" only when the URL has exactly one '#' and the part after it has no '?'. A URL
     * that already has a query after '#', or has no '#', is returned unchanged; null or empty
     * gives "".
     */
    private String ensureQueryStart(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return "";
        }
        String url = targetUrl;
        String[] array = url.split("#");
        if (array.length == 2 && !array[1].contains("?")) {
            url = url + "?";
        }
        return url;
    }

    @Override
    public void onListItemClick(XListView listView, Object data) {
    }

    @Override
    public void onTitleClick(View v) {
    }

    private void openBiReport(Context context) {
        if (card != null && card.getLayoutInfo() != null) {
            HomePageLayoutsInfo layoutInfo = card.getLayoutInfo();
            // The click context is cast to Activity to open the report detail screen.
            HostInterfaceManager.getBIGoPage().go2BIRptDetailWebAct((Activity) context, layoutInfo.mCardID, layoutInfo.mUrl);
        }
    }
}
