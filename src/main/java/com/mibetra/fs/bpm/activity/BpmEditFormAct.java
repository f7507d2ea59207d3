/*
 * Opens an edit form for one business process task and hands the API name, object ID, task ID and
 * customer data to a BpmEditFormFrag. The four values come from the intent on a fresh start and
 * from the saved bundle on recreation, and all are required. If any is missing, a toast is shown
 * and the screen closes. On recreation the saved bundle is passed to initFragFromSaveInstanceStat.
 * A new fragment is created only when isInitFromReCreate is false.
 */
package com.mibetra.fs.bpm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.bpm.beans.CustomerData;
import com.mibetra.fs.bpm.fragments.BpmEditFormFrag;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditAct;

public class BpmEditFormAct extends AbsMetaAddOrEditAct {
    public static final String DATA_KEY = "data_key";
    public static final String API_NAME_KEY = "api_name_key";
    public static final String OBJECT_ID_KEY = "object_id_key";
    public static final String TASK_ID_KEY = "task_id_key";

    private String mApiName;
    private String mObjectID;
    private String mTaskID;
    private CustomerData mCustomerData;

    /**
     * The extra keys match what initData reads back. The customer data is read with
     * getSerializableExtra, so it travels as a serializable extra.
     */
    public static Intent getIntent(Context context, String apiName, String objectID, String taskID, CustomerData data) {
        Intent intent = new Intent(context, BpmEditFormAct.class);
        intent.putExtra(API_NAME_KEY, apiName);
        intent.putExtra(OBJECT_ID_KEY, objectID);
        intent.putExtra(TASK_ID_KEY, taskID);
        intent.putExtra(DATA_KEY, data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and fragment creation run only after all four values pass validation.
        if (!initData(savedInstanceState)){
            ToastUtils.show("缺少必要信息");
            finish();
        }else{
            initView();
            if (!isInitFromReCreate) {
                // On recreation this is skipped, so the form fragment is not created a second time
                // on top of the restored one.
                mMasterFrag = BpmEditFormFrag.newInstance(mApiName, mObjectID, mTaskID, mCustomerData );
                notifyPagerFragChanged();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All four values are saved so initData can rebuild them on recreation without the
        // original intent.
        super.onSaveInstanceState(outState);
        outState.putString(API_NAME_KEY,mApiName);
        outState.putString(OBJECT_ID_KEY,mObjectID);
        outState.putString(TASK_ID_KEY,mTaskID);
        outState.putSerializable(DATA_KEY,mCustomerData);
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (savedInstanceState == null){
            mApiName = intent.getStringExtra(API_NAME_KEY);
            mObjectID = intent.getStringExtra(OBJECT_ID_KEY);
            mTaskID = intent.getStringExtra(TASK_ID_KEY);
            mCustomerData = (CustomerData) intent.getSerializableExtra(DATA_KEY);
        }else{
            mApiName = savedInstanceState.getString(API_NAME_KEY);
            mObjectID = savedInstanceState.getString(OBJECT_ID_KEY);
            mTaskID = savedInstanceState.getString(TASK_ID_KEY);
            mCustomerData = (CustomerData) savedInstanceState.getSerializable(DATA_KEY);
            initFragFromSaveInstanceStat(savedInstanceState);
        }
        // The result is true only when the API name, object ID and task ID are non-empty and the
        // customer data is non-null.
        return !TextUtils.isEmpty(mApiName) && !TextUtils.isEmpty(mObjectID) && mCustomerData != null && !TextUtils.isEmpty(mTaskID);
    }

    @Override
    protected void initTitleEx() {
        // initTitleCommon is used in place of super.initTitleEx. The cancel action goes through
        // onBackPressed, so the usual back handling applies.
        initTitleCommon();
        updateTitle("填写信息");
        mCommonTitleView.addLeftTextAction("取消", R.drawable.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean isEditType() {
        // Always reports edit mode to the base class.
        return true;
    }
}
