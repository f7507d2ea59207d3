/*
 * Hosts the smart-form list for an object API name, optionally tied to a target object's API name
 * and data id. The three values come from the Intent on first launch and from saved state after
 * recreation. Only the object API name is required; without it the screen shows a toast and
 * closes. initView then sets the title and places a SmartFormListFrag built from the three values
 * into the container.
 */
package com.mibetra.fs.metadata.smartform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;

public class SmartFormListAct extends BaseActivity {
    private static final String API_NAME_KEY = "api_name_key";
    private static final String TARGET_OBJ_API_NAME_KEY = "target_obj_api_name_key";
    private static final String TARGET_OBJ_DATA_ID_KEY = "target_obj_data_id_key";

    private String mApiName;
    private String mTargetObjectApiName;
    private String mTargetObjectDataID;

    public static Intent getIntent(Context context, String objApiName, String targetObjectApiName, String targetObjectID) {
        Intent intent = new Intent(context, SmartFormListAct.class);
        intent.putExtra(API_NAME_KEY, objApiName);
        intent.putExtra(TARGET_OBJ_API_NAME_KEY, targetObjectApiName);
        intent.putExtra(TARGET_OBJ_DATA_ID_KEY, targetObjectID);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(API_NAME_KEY, mApiName);
        outState.putString(TARGET_OBJ_API_NAME_KEY, mTargetObjectApiName);
        outState.putString(TARGET_OBJ_DATA_ID_KEY, mTargetObjectDataID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_form_list);
        initData(savedInstanceState);
        if (mApiName == null) {
            ToastUtils.show("缺少必要参数");
            finish();
        } else {
            initView();
        }
    }

    private void initData(Bundle savedInstanceState) {
        // Recreation reads the keys written by onSaveInstanceState; the two target values may be
        // null in either path.
        if (savedInstanceState == null) {
            mApiName = getIntent().getStringExtra(API_NAME_KEY);
            mTargetObjectDataID = getIntent().getStringExtra(TARGET_OBJ_DATA_ID_KEY);
            mTargetObjectApiName = getIntent().getStringExtra(TARGET_OBJ_API_NAME_KEY);
        } else {
            mApiName = savedInstanceState.getString(API_NAME_KEY);
            mTargetObjectDataID = savedInstanceState.getString(TARGET_OBJ_DATA_ID_KEY);
            mTargetObjectApiName = savedInstanceState.getString(TARGET_OBJ_API_NAME_KEY);
        }
    }

    private void initView() {
        initTitleEx();
        // Runs on every creation, including after recreation, so any fragment already in the
        // container is replaced by a new one built from the current values.
        // commitAllowingStateLoss commits even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SmartFormListFrag.newInstance(mApiName, mTargetObjectApiName, mTargetObjectDataID)).commitAllowingStateLoss();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        updateTitle(getResources().getString(R.string.smart_form_label));
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the activity directly instead of going through
                // onBackPressed.
                finish();
            }
        });
    }
}
