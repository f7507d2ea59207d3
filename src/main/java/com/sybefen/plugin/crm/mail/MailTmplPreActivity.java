/*
 * Shows an email template's HTML in an embedded X5 web view fragment and, from the right title
 * action, asks the server to render that template for the CRM mail object, then opens the mail
 * composer with the result. The template detail and mail model come from Intent extras built by
 * getIntent, or from the saved-state bundle on re-creation. They are read before the title and web
 * view are set up, since both use them. The web fragment's content is loaded only after its
 * init-finished callback fires. After a successful render the activity finishes and posts a
 * FinishEvent.
 */
package com.sybefen.plugin.crm.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.js.views.X5JsApiWebChromeClient;
import com.mibetra.fs.js.views.X5JsApiWebViewClient;
import com.mibetra.fs.js.views.X5JsApiWebViewFragment;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.mail.api.MailService;
import com.sybefen.plugin.crm.mail.beans.EmailRenderInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplatePreInfo;
import com.sybefen.plugin.crm.mail.controller.MailController;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.tencent.smtt.sdk.WebSettings;

import de.greenrobot.event.core.PublisherEvent;

import java.nio.charset.Charset;

/**
 * 邮件模板预览
 */
public class MailTmplPreActivity extends BaseActivity {

    /**
     * The same keys serve the Intent extras and the saved-state bundle, so initData can read
     * either source the same way.
     */
    public static final String KEY_MAIL_MODEL = "key_mail_model";
    public static final String KEY_MAIL_TMPL_MODEL = "key_mail_tmpl_pre_model";

    private X5JsApiWebViewFragment mJsApiWebViewFragment;
    private EmailTemplatePreInfo.EmailTemplatePreDetail mEmailTemplatePreDetail;
    private FSMailModel mFsMailModel;

    /**
     * initData reads both values back with getSerializableExtra and casts them, so whatever is
     * passed here must survive that round trip.
     */
    public static Intent getIntent(Context context, FSMailModel emailModel, EmailTemplatePreInfo.EmailTemplatePreDetail tmplModel) {
        Intent intent = new Intent(context, MailTmplPreActivity.class);
        intent.putExtra(KEY_MAIL_MODEL, emailModel);
        intent.putExtra(KEY_MAIL_TMPL_MODEL, tmplModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_tmpl_preview);
        // initData must run before initTitleEx and initJsApiWebViewFragment, because the title and
        // the loaded HTML both come from the fields it fills.
        initData(savedInstanceState);
        initTitleEx();
        initJsApiWebViewFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the fields lets a recreated activity take them from the bundle rather than the
        // Intent.
        outState.putSerializable(KEY_MAIL_MODEL, mFsMailModel);
        outState.putSerializable(KEY_MAIL_TMPL_MODEL, mEmailTemplatePreDetail);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        if (mCommonTitleView != null) {
            String defTitle = getString(R.string.mail_tmpl_preview);
            // Falls back to the default preview title when there is no detail or its name is null
            // or empty.
            String title = mEmailTemplatePreDetail == null || TextUtils.isEmpty(mEmailTemplatePreDetail.getName())
                    ? defTitle : mEmailTemplatePreDetail.getName();
            mCommonTitleView.setTitle(title);
            mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mCommonTitleView.addRightAction(getString(R.string.mail_tmpl_choose), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Missing models become empty strings rather than null in the render request.
                    String crmMailId = mFsMailModel == null ? "" : mFsMailModel.crmObjectId;
                    String objectApiName = mFsMailModel == null ? "" : mFsMailModel.objectApiName;
                    String tmplId = mEmailTemplatePreDetail == null ? "" : mEmailTemplatePreDetail.getTemplateId();
                    getSingleEmailRenderInfo(tmplId, crmMailId, objectApiName);
                }
            });
        }
    }

    /**
     * The bundle wins when present; on first creation either field can still end up null if an
     * extra is absent, and later code checks for null.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                mEmailTemplatePreDetail = (EmailTemplatePreInfo.EmailTemplatePreDetail) getIntent().getSerializableExtra(KEY_MAIL_TMPL_MODEL);
                mFsMailModel = (FSMailModel) getIntent().getSerializableExtra(KEY_MAIL_MODEL);
            }
        } else {
            mEmailTemplatePreDetail = (EmailTemplatePreInfo.EmailTemplatePreDetail) savedInstanceState.getSerializable(KEY_MAIL_TMPL_MODEL);
            mFsMailModel = (FSMailModel) savedInstanceState.getSerializable(KEY_MAIL_MODEL);
        }
    }

    private void initJsApiWebViewFragment() {
        mJsApiWebViewFragment = new X5JsApiWebViewFragment();
        mJsApiWebViewFragment.setSimpleOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }
        });
        // Setup that needs the fragment's web view waits for this callback, because the fragment
        // is only committed below and is not ready yet.
        mJsApiWebViewFragment.setFragmentInitFinishedListener(new Runnable() {
            @Override
            public void run() {
                MailTmplPreActivity.this.onJsApiWebViewFragmentLoaded();
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the webview container.
        ft.replace(R.id.webview, mJsApiWebViewFragment);
        ft.commit();
    }

    private void onJsApiWebViewFragmentLoaded() {
        mJsApiWebViewFragment.setJsApiWebViewClient(new X5JsApiWebViewClient() {
            @Override
            public void onPageFinished(String s) {// s 加载的url
                super.onPageFinished(s);
            }
        });
        mJsApiWebViewFragment.setJsApiWebChromeClient(new X5JsApiWebChromeClient() {
            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
            }
        });
        mJsApiWebViewFragment.initJsApi(mCommonTitleView);
        mJsApiWebViewFragment.setEnablePullDown(false);

        WebSettings webSettings = mJsApiWebViewFragment.getWebSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if (mEmailTemplatePreDetail != null) {
            String data = mEmailTemplatePreDetail.getValue();
            // The HTML is Base64-encoded from its UTF-8 bytes so loadData with "base64" keeps
            // non-ASCII text intact; for example "é" is bytes C3 A9, which encodes to "w6k" since
            // NO_PADDING drops the trailing "=". A null value passes null to loadData.
            String encoded = data == null ? null
                    : Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING);
            mJsApiWebViewFragment.loadData(encoded, "text/html; charset=UTF-8", "base64");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the web fragment as well.
        if (mJsApiWebViewFragment != null) {
            mJsApiWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history, and only closes the activity once there is
        // nothing left to go back to.
        if (mJsApiWebViewFragment.canGoBack()) {
            mJsApiWebViewFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void getSingleEmailRenderInfo(String tmplId, String crmMailId, String objectApiName) {
        // The loading indicator stays up until one of the two callbacks below dismisses it.
        showLoading();
        MailService.loadSingleEmailRenderInfo(tmplId, crmMailId, objectApiName, new WebApiExecutionCallbackWrapper<EmailRenderInfo>(EmailRenderInfo.class) {
            @Override
            public void handleResult(EmailRenderInfo emailRenderInfo) {
                dismissLoading();
                // A null render result shows a fixed failure toast and leaves the user on the
                // preview.
                if (emailRenderInfo == null) {
                    ToastUtils.show("获取邮件模板详情失败");
                    return;
                }
                // Overwrites subject and body on the same model that was passed in; if the model
                // is null, the composer receives null.
                if (mFsMailModel != null) {
                    mFsMailModel.subject = emailRenderInfo.getSubject();
                    mFsMailModel.body = emailRenderInfo.getContent();
                }
                MailController.startWriteEmail(MailTmplPreActivity.this, mFsMailModel);
                // After finishing, FinishEvent is posted so any subscriber can close too.
                finish();
                PublisherEvent.post(new FinishEvent());
            }

            @Override
            public void showToast(String message) {
                dismissLoading();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * Marker event with no fields, posted once the composer has been opened.
     */
    public static class FinishEvent {
    }
}
