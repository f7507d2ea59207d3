/*
 * Acts as an invisible bridge that starts an object's add screen and relays its result to the
 * caller. It reads the API name, the jump-detail flag and optional extra data from the launch
 * intent, or from saved state after recreation. It builds an AddBridgePresenter, which registers
 * itself through setPresenter. The presenter starts the add flow only if it has not already begun.
 * Activity results and AddThenJumpDetailEvent are handed to the presenter, which finishes this
 * activity.
 */
package com.sybefen.plugin.crm.metadata.addbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class AddBridgeAct extends BaseActivity implements AddBridgeContract.View {
    private static final String TAG = AddBridgeAct.class.getSimpleName();
    private String mApiName;
    private boolean mJumpDetail;
    private AddBridgeContract.Presenter mPresenter;
    private Bundle mExtraData;
    private boolean mAddStarted;

    /**
     * Callers wanting back-fill data must add "extra_data" themselves, since initData reads it
     * from the intent but this builder does not set it.
     */
    public static Intent getIntent(Context context, String apiName, boolean jumpDetail) {
        Intent intent = new Intent(context, AddBridgeAct.class);
        intent.putExtra("api_name", apiName);
        intent.putExtra("jump_detail", jumpDetail);
        return intent;
    }

    @Override
    public void setPresenter(AddBridgeContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_bridge);
        initData(savedInstanceState);
        // Restored so that a recreated activity does not launch a second add screen while the
        // first is still open.
        mAddStarted = savedInstanceState != null && savedInstanceState.getBoolean("add_started", false);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mApiName = getIntent().getStringExtra("api_name");
            mJumpDetail = getIntent().getBooleanExtra("jump_detail", false);
            mExtraData = getIntent().getParcelableExtra("extra_data");
        } else {
            mApiName = savedInstanceState.getString("api_name");
            mJumpDetail = savedInstanceState.getBoolean("jump_detail", false);
            mExtraData = savedInstanceState.getBundle("extra_data");
        }
    }

    private void initView() {
        // Created even when start is skipped: the constructor sets mPresenter, which
        // onActivityResult and the event subscriber need.
        AddBridgePresenter addBridgePresenter = new AddBridgePresenter(this,mApiName,mJumpDetail,this,mExtraData);
        if (!mAddStarted) {
            addBridgePresenter.start();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The values are stored as Serializable but read back through getString and getBoolean,
        // which works for String and Boolean values.
        outState.putSerializable("api_name", mApiName);
        outState.putSerializable("jump_detail", mJumpDetail);
        if (mExtraData != null) {
            outState.putBundle("extra_data", mExtraData);
        }
        outState.putBoolean("add_started", mAddStarted);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any launch for a result marks the add as started, including the one the presenter makes
        // with request code 5314.
        mAddStarted = true;
        super.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscribers = super.onGetEvents();
        // The add screen reports the new record's id here. The bridge finishes with RESULT_OK and
        // returns the API name, the id and the jump-detail flag.
        subscribers.add(new MainSubscriber<AddThenJumpDetailEvent>() {
            @Override
            public void onEventMainThread(AddThenJumpDetailEvent event) {
                Intent data = new Intent();
                data.putExtra("api_name",mApiName);
                data.putExtra("id",event.recordId);
                data.putExtra("jump_detail",mJumpDetail);
                mPresenter.finishWithOK(data);
            }
        });
        return subscribers;
    }


}
