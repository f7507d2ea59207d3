/*
 * Lets the user pick an email template for the mail being written, then reopens the compose screen
 * with the template's rendered subject and body. Selection is held in the shared
 * MailTemplatePicker. The activity preselects the model's current template, registers an observer
 * that redraws the list when the selection changes, and clears and unregisters on destroy. Tapping
 * a row or its checkbox selects the template and requests render info, which returns through
 * go2SendMailActivity. The arrow requests template details for the preview, which returns through
 * go2MailTmplPreActivity.
 */
package com.sybefen.plugin.crm.mail;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.mail.adapter.MailTmplListAdapter;
import com.sybefen.plugin.crm.mail.beans.EmailRenderInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplateListInfo;
import com.sybefen.plugin.crm.mail.beans.EmailTemplatePreInfo;
import com.sybefen.plugin.crm.mail.contracts.MailTmplListContract;
import com.sybefen.plugin.crm.mail.controller.MailController;
import com.sybefen.plugin.crm.mail.controller.MailTemplatePicker;
import com.sybefen.plugin.crm.mail.presenter.MailTmplListPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class MailTmplListActivity extends BaseActivity implements MailTmplListContract.View {
    /**
     * Used as the key for both the launch intent extra and the saved-instance bundle.
     */
    public static final String KEY_MAIL_MODEL = "key_mail_model";

    public static Intent getIntent(Context context, FSMailModel fsMailModel) {
        Intent intent = new Intent(context, MailTmplListActivity.class);
        intent.putExtra(KEY_MAIL_MODEL, fsMailModel);
        return intent;
    }

    private MailTmplListContract.Presenter mPresenter;
    private FSMailModel mMailModel;
    private NoContentView mEmptyView;
    private ListView mListView;
    private MailTmplListAdapter mAdapter;
    private MailTemplatePicker mPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_tmpl_list);
        // initData runs first because initPicker, createPresenter and the title's cancel action
        // all read mMailModel.
        initData(savedInstanceState);
        initView();
        initTitleEx();

        // The picker and adapter exist before the presenter starts, so any list the presenter
        // pushes has an adapter to land in.
        initPicker();
        mPicker.registerObserver(mObserver);
        mPresenter = createPresenter();
        mPresenter.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // initData reads the model back from this bundle after recreation.
        outState.putSerializable(KEY_MAIL_MODEL, mMailModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker is a shared instance, so its selection is cleared to keep the next opening
        // from inheriting it. Unregistering stops it from notifying this finished screen's
        // adapter.
        mPicker.clearSelection();
        mPicker.unregisterObserver(mObserver);
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscriberList = super.onGetEvents();
        // Closes this list when the preview screen posts FinishEvent.
        subscriberList.add(new MainSubscriber<MailTmplPreActivity.FinishEvent>() {
            @Override
            public void onEventMainThread(MailTmplPreActivity.FinishEvent event) {
                finish();
            }
        });
        return subscriberList;
    }

    private void initView() {
        mEmptyView = (NoContentView) findViewById(R.id.empty_view);
        mEmptyView.getTextView().setText(getString(R.string.default_no_content_str));
        mEmptyView.getTextView().setTextColor(Color.parseColor("#aaadb3"));

        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = createAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        if (null != mCommonTitleView) {
            // Cancel reopens the compose screen with the model as it arrived, without applying any
            // template, then closes this list.
            mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MailController.startWriteEmail(MailTmplListActivity.this, mMailModel);
                    finish();
                }
            });
            mCommonTitleView.setTitle(getString(R.string.select_mail_template));
        }
    }

    private void initData(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            if (null != getIntent()) {
                mMailModel = (FSMailModel) getIntent().getSerializableExtra(KEY_MAIL_MODEL);
            }
        } else {
            mMailModel = (FSMailModel) savedInstanceState.getSerializable(KEY_MAIL_MODEL);
        }
    }

    /**
     * Registered with the picker in onCreate. Any change it reports redraws the list, and each
     * row's check state comes from mPicker.isSelected.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initPicker() {
        mPicker = MailTemplatePicker.getInstance();
        if (mMailModel != null) {
            // Builds a template entry from the model's mailTemplateId and subject, so the template
            // already on the mail is handed to the picker as the selection.
            EmailTemplateListInfo.EMailTemplateInfo templateInfo = new EmailTemplateListInfo.EMailTemplateInfo();
            templateInfo.setTemplateId(mMailModel.mailTemplateId);
            templateInfo.setTemplateName(mMailModel.subject);
            mPicker.select(templateInfo);

        }
    }

    private MailTmplListAdapter createAdapter() {
        MailTmplListAdapter adapter = new MailTmplListAdapter(this);
        adapter.setPicker(new MailTmplListAdapter.CheckedPicker() {
            @Override
            public boolean isPicked(EmailTemplateListInfo.EMailTemplateInfo item) {
                return mPicker.isSelected(item);
            }
        });
        adapter.setItemClickListener(new MailTmplListAdapter.ItemClickListener() {
            @Override
            public void onRootClick(EmailTemplateListInfo.EMailTemplateInfo item) {
                // 点击直接使用
                mPicker.select(item);
                // Tapping the row and tapping the checkbox do the same thing: select the template
                // and request its rendering for this object.
                mPresenter.getSingleEmailRenderInfo(item.getTemplateId(), getCrmObjectId(), getObjectApiName());
            }

            @Override
            public void onCheckClick(EmailTemplateListInfo.EMailTemplateInfo item) {
                // checkbox选中
                mPicker.select(item);
                mPresenter.getSingleEmailRenderInfo(item.getTemplateId(), getCrmObjectId(), getObjectApiName());
            }

            @Override
            public void onArrowClick(EmailTemplateListInfo.EMailTemplateInfo item) {
                // Requests the template's details without changing the selection; the result comes
                // back through go2MailTmplPreActivity.
                mPresenter.getEmailTemplateInfo(item.getTemplateId());
            }
        });
        return adapter;
    }

    private MailTmplListContract.Presenter createPresenter() {
        // With no model, the presenter gets an empty api name.
        return new MailTmplListPresenter(this, mMailModel == null ? "" : mMailModel.objectApiName);
    }

    /**
     * Overwrites the held model's subject and body with the rendered ones in place, so later saved
     * state also carries them. With a null renderInfo the model is returned unchanged, and with no
     * model the result is null.
     */
    private FSMailModel getFSMailModel(EmailRenderInfo renderInfo) {
        if (mMailModel != null && renderInfo != null) {
            mMailModel.subject = renderInfo.getSubject();
            mMailModel.body = renderInfo.getContent();
        }
        return mMailModel;
    }

    private String getCrmObjectId() {
        return mMailModel == null ? "" : mMailModel.crmObjectId;
    }

    private String getObjectApiName() {
        return mMailModel == null ? "" : mMailModel.objectApiName;
    }

    @Override
    public void setPresenter(MailTmplListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void go2SendMailActivity(EmailRenderInfo emailTemplate) {
        // Finishing after the start means Back from the compose screen does not return to this
        // list.
        MailController.startWriteEmail(this, getFSMailModel(emailTemplate));
        finish();
    }

    @Override
    public void go2MailTmplPreActivity(EmailTemplatePreInfo.EmailTemplatePreDetail emailTemplate) {
        startActivity(MailTmplPreActivity.getIntent(this, mMailModel, emailTemplate));
    }

    @Override
    public void updateMailTmplList(List<EmailTemplateListInfo.EMailTemplateInfo> items) {
        mAdapter.updateItems(items);
    }

    @Override
    public void showErrorToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void displayEmptyView(boolean isEmpty) {
        // Exactly one of the list and the empty view is shown at a time.
        mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
}
