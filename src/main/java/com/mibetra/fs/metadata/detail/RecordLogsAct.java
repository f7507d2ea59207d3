/*
 * Hosts the modification-log list for one record in a single fragment, given an api name and a
 * data id. Both values come from the launch intent on a fresh start and from the saved Bundle on
 * recreation. onSaveInstanceState writes them back under the same keys that are used for the
 * intent extras.
 */
package com.mibetra.fs.metadata.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.detail.fragment.RecordLogsFrag;

public class RecordLogsAct extends BaseActivity {
    public static final String API_NAME = "api_name";
    public static final String DATA_ID = "data_id";


    String mApiName;
    String mDataId;

    /**
     * Both values are passed unchanged to RecordLogsFrag.newInstance when the fragment is first
     * created.
     */
    public static Intent getIntent(Context context, String apiName, String dataId) {
        Intent intent = new Intent(context, RecordLogsAct.class);
        intent.putExtra(API_NAME, apiName);
        intent.putExtra(DATA_ID, dataId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_layout_record_logs);
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mApiName = savedInstanceState.getString(API_NAME);
            mDataId = savedInstanceState.getString(DATA_ID);
        } else {
            mApiName = getIntent().getStringExtra(API_NAME);
            mDataId = getIntent().getStringExtra(DATA_ID);
        }
    }

    private void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("修改记录");
        mCommonTitleView.addLeftBackAction(v -> finish());



        // After recreation the FragmentManager has already restored the fragment into
        // frag_container, so a new one is made only when none is found, and the restored one is
        // reused rather than replaced.
        RecordLogsFrag fragment = (RecordLogsFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if(fragment == null){
            fragment = RecordLogsFrag.newInstance(mApiName,mDataId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frag_container, fragment);
            // Allowing state loss means the commit does not throw if it lands after state has been
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reuses the intent keys so initData can read the values back on recreation.
        outState.putString(API_NAME, mApiName);
        outState.putString(DATA_ID, mDataId);
        super.onSaveInstanceState(outState);
    }

}
