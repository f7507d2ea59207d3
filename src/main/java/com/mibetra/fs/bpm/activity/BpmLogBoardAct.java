/*
 * Shows the log of one workflow instance. The instance ID comes from the launch intent on first
 * creation and from the saved bundle after recreation, and it is written back on save so that it
 * survives. If the ID is null, the screen shows a toast and closes. Otherwise it sets up a title
 * bar with a cancel action and hosts one BpmLogFragment for that ID.
 */
package com.mibetra.fs.bpm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.bpm.fragments.BpmLogFragment;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;

public class BpmLogBoardAct extends BaseActivity {
    /**
     * One key serves both the intent extra and the saved bundle, so getIntent, onSaveInstanceState
     * and initData all read and write the ID under the same name.
     */
    private final static String INSTANCE_ID_KEY = "instance_id_key";
    private String mInstanceID;

    public static Intent getIntent(Context context, String instanceID) {
        Intent intent = new Intent(context, BpmLogBoardAct.class);
        intent.putExtra(INSTANCE_ID_KEY, instanceID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpm_log_board);
        initData(savedInstanceState);
        // Only null is rejected here; an empty string passes this check and is handed to the
        // fragment.
        if (mInstanceID == null) {
            ToastUtils.show("缺少必要信息");
            finish();
        } else {
            initView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(INSTANCE_ID_KEY, mInstanceID);
        super.onSaveInstanceState(outState);
    }

    private void initData(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so the saved copy is used
        // instead of the intent.
        if (savedInstanceState == null) {
            mInstanceID = getIntent().getStringExtra(INSTANCE_ID_KEY);
        } else {
            mInstanceID = savedInstanceState.getString(INSTANCE_ID_KEY);
        }
    }

    private void initView() {
        initTitleEx();
        BpmLogFragment frag = (BpmLogFragment) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        // The fragment manager restores an existing fragment after recreation, so one is added
        // only when the container is empty; otherwise there would be two.
        if (frag == null) {
            frag = BpmLogFragment.newInstance(mInstanceID);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_container, frag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        updateTitle("流程日志");
        mCommonTitleView.addLeftTextAction("取消", R.drawable.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }
}
