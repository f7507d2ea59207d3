/*
 * Starts a workflow on one object, identified by an API name and an object ID that come from the
 * intent or from saved state. initData builds a StartInstancePresenter from those two values. If
 * either value is empty, the screen shows a toast and closes; otherwise initView hands the
 * presenter and this activity, as the confirm callback, to a SelectInstanceFrag. A confirmed
 * workflow API name is sent to the presenter. The presenter reports back through refreshDone,
 * which forwards the list or a failure to the fragment, and through close, which posts a
 * BpmRefreshDetailEvent on success and then finishes.
 */
package com.mibetra.fs.bpm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.bpm.IClickConfirm;
import com.mibetra.fs.bpm.beans.MAvailableWorkflow;
import com.mibetra.fs.bpm.contracts.StartInstanceContract;
import com.mibetra.fs.bpm.events.BpmRefreshDetailEvent;
import com.mibetra.fs.bpm.fragments.SelectInstanceFrag;
import com.mibetra.fs.bpm.presenters.StartInstancePresenter;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class StartInstanceActivity extends BaseActivity implements IClickConfirm,
        StartInstanceContract.View {
    private StartInstanceContract.Presenter mPresenter;
    private SelectInstanceFrag mSelectInstanceFrag;
    /**
     * Both keys are used for the intent extras and the saved bundle alike.
     */
    public final static String OBJECT_ID_KEY = "object_id_key";
    public final static String API_NAME_KEY = "api_name_key";
    private String mObjectID;
    private String mApiName;

    public static Intent getIntent(Context context, String apiName, String objectID) {
        Intent intent = new Intent(context, StartInstanceActivity.class);
        intent.putExtra(API_NAME_KEY, apiName);
        intent.putExtra(OBJECT_ID_KEY, objectID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpm_start_instance);
        initData(savedInstanceState);
        // TextUtils.isEmpty treats null and "" alike, so both values must be non-empty. The
        // presenter has already been built in initData even when this check fails.
        if (!TextUtils.isEmpty(mApiName) && !TextUtils.isEmpty(mObjectID)) {
            initView();
        } else {
            ToastUtils.show("缺少必要信息");
            finish();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        updateTitle("发起流程");
        mCommonTitleView.addLeftTextAction("取消", R.drawable.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(OBJECT_ID_KEY, mObjectID);
        outState.putString(API_NAME_KEY, mApiName);
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mObjectID = savedInstanceState.getString(OBJECT_ID_KEY);
            mApiName = savedInstanceState.getString(API_NAME_KEY);
        } else {
            mObjectID = getIntent().getStringExtra(OBJECT_ID_KEY);
            mApiName = getIntent().getStringExtra(API_NAME_KEY);
        }
        // A new presenter is built on every onCreate, including after recreation.
        mPresenter = new StartInstancePresenter(this, mObjectID, mApiName);
    }

    private void initView() {
        initTitleEx();
        mSelectInstanceFrag = (SelectInstanceFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (mSelectInstanceFrag == null) {
            mSelectInstanceFrag = SelectInstanceFrag.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_container, mSelectInstanceFrag)
                    .commitAllowingStateLoss();
        }
        // These run for both new and restored fragments, so a fragment restored by the fragment
        // manager is also wired to this activity's new presenter and callback.
        mSelectInstanceFrag.setPresenter(mPresenter);
        mSelectInstanceFrag.setClickConfirm(this);
    }

    @Override
    public boolean onClickConfirm(Object arg) {
        // The argument must be a String; any other type throws ClassCastException. Null or empty
        // names are ignored. The method always returns false.
        String workflowApiName = (String) arg;
        if (!TextUtils.isEmpty(workflowApiName)) {
            mPresenter.loadWorkflowsByObject(workflowApiName);
        }
        return false;
    }

    @Override
    public void refreshDone(boolean success, List<MAvailableWorkflow> workflows) {
        // On failure the list is left as is and only refreshFailed runs.
        if (success) {
            mSelectInstanceFrag.showWorkflows(workflows);
        } else {
            mSelectInstanceFrag.refreshFailed();
        }
    }

    @Override
    public void close(boolean success) {
        // The event is posted only on success, but the screen closes in both cases.
        if (success) {
            PublisherEvent.post(new BpmRefreshDetailEvent());
        }
        // Once the activity is destroyed, finish is skipped, and a late call only posts the event.
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    public void setPresenter(StartInstanceContract.Presenter presenter) {
        // This replaces only the activity's reference; the fragment keeps the presenter it was
        // given in initView.
        mPresenter = presenter;
    }
}
