/*
 * Screen where the user writes a description to either handle or close one lead. Callers build its
 * intent with getHandleIntent or getCloseIntent, which carry the lead id, the mode flag and
 * prefilled text. On submit, non-empty text goes to LeadsAction.dealOrClose, with loading shown
 * while it runs. On success it posts a LeadsHandleEvent with the lead id and finishes. Lead id,
 * mode and the text typed so far survive recreation through the saved state.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.common_controller.LeadsAction$LeadsMoreOpsListner;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsHandleEvent;

import de.greenrobot.event.core.PublisherEvent;

public class LeadsHandleActivity extends BaseActivity {
    /**
     * False marks handle mode and true marks close mode; the title and the default for a missing
     * extra both compare against this value.
     */
    public static final boolean HANDLE_FLAG = false;
    private static final String HANDLE_OR_CLOSE = "handleOrClose";
    private static final String LEADS_ID = "leadsId";
    private static final String RESULT = "result";

    public static Intent getHandleIntent(Context context, String leadsId, String result) {
        Intent intent = new Intent(context, LeadsHandleActivity.class);
        intent.putExtra(LEADS_ID, leadsId);
        intent.putExtra(HANDLE_OR_CLOSE, HANDLE_FLAG);
        intent.putExtra(RESULT, result);
        return intent;
    }

    public static Intent getCloseIntent(Context context, String leadsId, String result) {
        Intent intent = new Intent(context, LeadsHandleActivity.class);
        intent.putExtra(LEADS_ID, leadsId);
        intent.putExtra(HANDLE_OR_CLOSE, true);
        intent.putExtra(RESULT, result);
        return intent;
    }

    private EditText mEditText;

    private String mLeadsId;
    /**
     * Mode read from the intent or saved state; false (handle) when the extra is absent.
     */
    private boolean handleOrClose;
    private String mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_handle);
        // initData must run before initView, because initView fills the text box from mResult and
        // the title from handleOrClose.
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state wins over the intent, so text typed before recreation replaces the original
        // prefilled extra.
        if (savedInstanceState != null) {
            mLeadsId = savedInstanceState.getString(LEADS_ID);
            handleOrClose = savedInstanceState.getBoolean(HANDLE_OR_CLOSE);
            mResult = savedInstanceState.getString(RESULT);
        } else {
            mLeadsId = getIntent().getStringExtra(LEADS_ID);
            handleOrClose = getIntent().getBooleanExtra(HANDLE_OR_CLOSE, HANDLE_FLAG);
            mResult = getIntent().getStringExtra(RESULT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(LEADS_ID, mLeadsId);
        outState.putBoolean(HANDLE_OR_CLOSE, handleOrClose);
        // Saves what is currently in the box, not the first mResult, so typed text comes back
        // after recreation.
        outState.putString(RESULT, mEditText.getText().toString());
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        initTitleView();
        mEditText = (EditText) findViewById(R.id.et_desc);
        mEditText.setText(mResult);
    }

    private void initTitleView() {
        initTitleCommon();
        mCommonTitleView.setTitle(getTittleStr());
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonTitleView.addRightAction(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeads();
            }
        });
    }

    private String getTittleStr() {
        String title;
        if (handleOrClose == HANDLE_FLAG) {
            title = getString(R.string.leads_handle);
        } else {
            title = getString(R.string.close_leads);
        }
        return title;
    }

    /**
     * Toasts, posts an event carrying the lead id so listening screens can refresh, then closes
     * this screen.
     */
    final void handleOrCloseSuccess() {
        ToastUtils.show("处理成功");
        PublisherEvent.post(new LeadsHandleEvent(mLeadsId));
        finish();
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    /**
     * Empty text blocks the submit with a hint. Otherwise the mode flag picks handle or close
     * inside dealOrClose; onStart shows loading and both outcomes dismiss it. A failure keeps the
     * screen open and shows the error message.
     */
    final void handleLeads() {
        String content = mEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getString(R.string.input_handle_desc_tips));
            return;
        }
        LeadsAction.dealOrClose(handleOrClose, this, mLeadsId, content, new LeadsAction$LeadsMoreOpsListner() {
            @Override
            public void onSuccess(LeadsEntityWrapper wrapper) {
                dismissLoading();
                handleOrCloseSuccess();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }
}
