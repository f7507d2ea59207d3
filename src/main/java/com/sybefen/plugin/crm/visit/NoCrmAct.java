/*
 * Shows one fixed H5 page inside a JS-API web view fragment, with a close button that ends the
 * activity. onCreate inflates the layout and adds the fragment. Only after the fragment reports
 * that its setup is finished are its clients set, the JS API started, pull-down turned off and the
 * page loaded. Back presses walk the page's history before closing, and activity results are
 * passed on to the fragment.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mibetra.fs.js.views.X5JsApiWebChromeClient;
import com.mibetra.fs.js.views.X5JsApiWebViewClient;
import com.mibetra.fs.js.views.X5JsApiWebViewFragment;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

public class NoCrmAct extends BaseActivity {

    private static final String NO_CRM_URL = "https://www.checkin-portal.example/h5/checkin/5.7.0/index.html#/emptycustomer";
    private X5JsApiWebViewFragment mJsApiWebViewFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, NoCrmAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_no_crm);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initJsApiWebViewFragment();

    }

    private void initJsApiWebViewFragment() {
        mJsApiWebViewFragment = new X5JsApiWebViewFragment();

        mJsApiWebViewFragment.setSimpleOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }
        });


        //设置初始化完成的回调函数
        mJsApiWebViewFragment.setFragmentInitFinishedListener(new Runnable() {
            @Override
            public void run() {
                onJsApiWebViewFragmentLoaded();
            }
        });


        FragmentManager supportFragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.webview, mJsApiWebViewFragment);
        // A plain commit, unlike commitAllowingStateLoss, throws if called after state is saved;
        // here it runs from onCreate.
        fragmentTransaction.commit();
    }

    private void onJsApiWebViewFragmentLoaded() {
        // The client and chrome-client overrides only call super, so the default page handling
        // applies.
        mJsApiWebViewFragment.setJsApiWebViewClient(new X5JsApiWebViewClient() {

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
            }
        });

        mJsApiWebViewFragment.setJsApiWebChromeClient(new X5JsApiWebChromeClient() {

            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
            }
        });
        // The JS API is initialized, with a null argument, before the page is requested.
        mJsApiWebViewFragment.initJsApi(null);
        //去掉webview的自带的下拉刷新View
        mJsApiWebViewFragment.setEnablePullDown(false);
        mJsApiWebViewFragment.loadUrl(NO_CRM_URL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result also reaches the fragment. The null check skips forwarding if the fragment
        // was never created.
        if(mJsApiWebViewFragment != null) {
            mJsApiWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web page's history, and closes the activity only when there
        // is nothing left to go back to.
        if (mJsApiWebViewFragment.canGoBack()) {
            mJsApiWebViewFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
