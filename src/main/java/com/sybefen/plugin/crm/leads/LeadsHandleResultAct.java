/*
 * Lets the user enter the result of handling a lead, pre-filled with any earlier result, and
 * returns it to the caller. getIntent carries the earlier result; initData restores it from saved
 * state on recreation, or otherwise from that intent. The "send sales record" checkbox is
 * persisted in a named preference store, so its last state carries over between visits. Confirm
 * returns RESULT_OK with the trimmed text and the checkbox value, while back finishes without
 * setting a result.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

/**
 * 线索处理结果页
 */
public class LeadsHandleResultAct extends BaseActivity {
    public static final String KEY_HANDLE_IS_SEND = "key_handle_is_send";
    public static final String KEY_HANDLE_RESULT = "key_handle_result";
    public static final String KEY_LAST_HANDLE_RESULT = "key_last_handle_result";

    private EditText mResult;
    private CheckBox mCheckBox;
    /**
     * The earlier result passed in, used only to pre-fill the text box and kept across recreation.
     */
    private String mLastDealResult;
    /**
     * Mirrors the checkbox; it is read from preferences on create and written back on every
     * toggle.
     */
    private boolean isSendSaleRecord;
    private static final String ADD_LEADS_FILE = "add_leads_file";
    private static final String ADD_LEADS_SEND_SALERECORD = "add_leads_send_salerecord";

    public static Intent getIntent(Context context, String leadsDealResult) {
        Intent intent = new Intent(context, LeadsHandleResultAct.class);
        intent.putExtra(KEY_LAST_HANDLE_RESULT, leadsDealResult);
        return intent;
    }

    /**
     * Saved state takes priority, so a recreated activity reuses the value stored by
     * onSaveInstanceState rather than reading the intent again.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mLastDealResult = (String) savedInstanceState.get(KEY_LAST_HANDLE_RESULT);
        } else {
            mLastDealResult = getIntent().getStringExtra(KEY_LAST_HANDLE_RESULT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_leands_handle_result);
        mResult = (EditText) findViewById(R.id.handle_result);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox_send);
        initData(savedInstanceState);
        initTitleEx();
        if (!TextUtils.isEmpty(mLastDealResult)) {
            mResult.setText(mLastDealResult);
        }
        // Loaded before the listener is attached, so setting the initial checked state does not
        // trigger a save.
        isSendSaleRecord = FSContextManager.getGlobalContext().getSPOperator(ADD_LEADS_FILE).getBoolean(ADD_LEADS_SEND_SALERECORD);
        mCheckBox.setChecked(isSendSaleRecord);
        mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendSaleRecord = isChecked;
                FSContextManager.getGlobalContext().getSPOperator(ADD_LEADS_FILE).save(ADD_LEADS_SEND_SALERECORD, isSendSaleRecord);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the value that was passed in, not what is currently typed.
            outState.putString(KEY_LAST_HANDLE_RESULT, mLastDealResult);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("处理");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty after trimming is refused with a toast and the screen stays
                // open. Otherwise the trimmed text is returned, so "  done " becomes "done".
                if (TextUtils.isEmpty(mResult.getText().toString().trim())) {
                    ToastUtils.show("请填写处理结果");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_HANDLE_RESULT, mResult.getText().toString().trim());
                    intent.putExtra(KEY_HANDLE_IS_SEND, isSendSaleRecord);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
