/*
 * Shows a web page in a JS-API web view fragment under the shared title bar, configured by a
 * BaseWebConfig passed in the intent. onCreate sets the layout and reads the config, taking it
 * from saved state on recreation. It then sets the title and back action and commits the fragment.
 * Once the fragment reports that its setup is finished, the URL is loaded and a JavaScript bridge
 * named external is added, which lets the page set the title or close the screen. Title-bar menu
 * calls from the web layer are handed to a TitleBarMenu.
 */
package com.sybefen.plugin.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.js.views.X5JsApiWebChromeClient;
import com.mibetra.fs.js.views.X5JsApiWebViewClient;
import com.mibetra.fs.js.views.X5JsApiWebViewFragment;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.mibetra.fs.js.webview.OnRightButtonsMenuListener;
import com.mibetra.fs.js.webview.TitleBarMenu;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

import java.io.IOException;
import java.util.List;

public class BaseWebAct extends BaseActivity implements ICommonTitleView {

    public static final String CONFIG = "config";

    private X5JsApiWebViewFragment mJsApiWebViewFragment;

    private BaseWebConfig mConfig;

    private final TitleBarMenu mTitleBarMenu = new TitleBarMenu(this);

    /**
     * Builds the launch intent; the config is stored under CONFIG and read back by initData.
     */
    public static Intent getIntent(Context context, BaseWebConfig config) {
        Intent intent = new Intent(context, BaseWebAct.class);
        intent.putExtra(CONFIG, config);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_web);
        // initData must run before initView, since both the title and the page load read mConfig.
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initJsApiWebViewFragment() {
        mJsApiWebViewFragment = new X5JsApiWebViewFragment();
        // Loading is deferred to this callback, which the fragment runs when its own setup
        // finishes.
        mJsApiWebViewFragment.setFragmentInitFinishedListener(new Runnable() {
            @Override
            public void run() {
                onJsApiWebViewFragmentLoaded();
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_webview, mJsApiWebViewFragment);
        fragmentTransaction.commit();
    }

    private void onJsApiWebViewFragmentLoaded() {
        mJsApiWebViewFragment.setJsApiWebViewClient(new X5JsApiWebViewClient() {

            @Override
            public void onPageFinished(String s) {
                super.onPageFinished(s);
            }
        });

        mJsApiWebViewFragment.setJsApiWebChromeClient(new X5JsApiWebChromeClient() {

            @Override
            public void onReceivedTitle(String s) {
                super.onReceivedTitle(s);
            }
        });

        // With no config, no page is loaded and the external bridge is never added.
        if (mConfig != null) {
            // Uses the title view that initTitleEx looked up during onCreate.
            mJsApiWebViewFragment.initJsApi(mCommonTitleView);
            mJsApiWebViewFragment.setEnablePullDown(true);
            mJsApiWebViewFragment.loadUrl(mConfig.mUrl);
            mJsApiWebViewFragment.addJavascriptInterface(new JavaScriptInterface(this), "external");
        }
    }

    private void initData(Bundle savedInstanceState) {
        // A fresh start reads the intent; a recreated activity reads what onSaveInstanceState
        // stored.
        if(savedInstanceState == null){
            mConfig = (BaseWebConfig) getIntent().getSerializableExtra(CONFIG);
        }else{
            mConfig = (BaseWebConfig) savedInstanceState.getSerializable(CONFIG);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A null config is not stored, so after recreation mConfig stays null and no page loads.
        if(mConfig != null){
            outState.putSerializable(CONFIG, mConfig);
        }
        super.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState) {

        initTitleEx();

        initJsApiWebViewFragment();
    }

    @Override
    protected void initTitleEx() {
        // The super call looks up the title view, which the lines below use directly.
        super.initTitleEx();
        if (mConfig != null) {
            mCommonTitleView.setTitle(mConfig.mTitle);
        } else {
            mCommonTitleView.setTitle("");
        }

        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Host screens the page's actions open (pickers, payment, uploads) answer here with request
     * codes from 11000; the JS handler passes each result to the action that asked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mJsApiWebViewFragment != null) {
            // Passed on after the base class has forwarded the result to the shared dispatcher.
            mJsApiWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public CommonTitleView getCommonTitleView() {
        return mCommonTitleView;
    }

    @Override
    public void showFsMenu(List<String> menuItems) {
        mTitleBarMenu.show(menuItems);
    }

    @Override
    public void hideFsMenu() {
        mTitleBarMenu.hide();
    }

    @Override
    public void setOnRightButtonsMenuListener(OnRightButtonsMenuListener listener) {
        mTitleBarMenu.setListener(listener);
    }

    /**
     * Shape of the JSON the page passes to setTitle; for example, a title field of Orders sets the
     * bar title to Orders.
     */
    static class Title {
        @JSONField(name = "title")
        public String title;
    }


    /**
     * Exposed to the page under the name external; only its JavascriptInterface methods are
     * callable from script.
     */
    public class JavaScriptInterface {

        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setTitle(String json){
            // Null or empty input is ignored; JSON that fails to parse is printed and the title
            // kept.
            if(!TextUtils.isEmpty(json)) {
                try {
                    final Title title = JsonHelper.fromJsonString(json, Title.class);
                    // The page calls on the web view's bridge thread; the title view is changed on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCommonTitleView.setTitle(title.title);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void goBack() {
            // Lets the page close the screen, the same as the title bar's back action.
            finish();
        }
    }
}
