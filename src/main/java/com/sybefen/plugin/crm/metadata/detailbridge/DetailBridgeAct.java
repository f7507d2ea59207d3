/*
 * Acts as a pass-through screen that opens an object's detail page. It reads an object api name
 * and a record id from saved state or the launch intent, asks MetaDataNavigator for the detail
 * intent, and starts it. It then finishes at once, so the bridge itself never stays on the back
 * stack. The values survive recreation through onSaveInstanceState under the same keys initData
 * reads.
 */
package com.sybefen.plugin.crm.metadata.detailbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.metadataImpl.MetaDataNavigator;

public class DetailBridgeAct  extends BaseActivity{

    private static final String TAG = DetailBridgeAct.class.getSimpleName();

    private String mApiName;
    private String mId;


    /**
     * Uses the detail_api_name and detail_id keys, which initData checks first.
     */
    public static Intent getIntent(Context context, String apiName, String id){

        Intent intent = new Intent(context,DetailBridgeAct.class);
        intent.putExtra("detail_api_name",apiName);
        intent.putExtra("detail_id",id);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_bridge);
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState){

        if(savedInstanceState == null){

            mApiName = getIntent().getStringExtra("detail_api_name");
            mId = getIntent().getStringExtra("detail_id");

        }else{

            mApiName = savedInstanceState.getString("detail_api_name");
            mId = savedInstanceState.getString("detail_id");
        }


        // The fallback key pairs are tried only when both values are empty; if just one of the
        // pair was found, the other stays empty and no fallback is tried. The fallbacks always
        // read the intent, even after recreation.
        if(TextUtils.isEmpty(mApiName) && TextUtils.isEmpty(mId)){

            mApiName = getIntent().getStringExtra("objDescApiName");
            mId = getIntent().getStringExtra("objDataId");
        }

        if(TextUtils.isEmpty(mApiName) && TextUtils.isEmpty(mId)){

            mApiName = getIntent().getStringExtra("apiName");
            mId = getIntent().getStringExtra("crmId");
        }

    }

    private void initView(){

        MetaDataNavigator navigator = new MetaDataNavigator();

        // mApiName or mId may still be empty or null here; how that is handled is left to the
        // navigator.
        Intent intent = navigator.getDetailIntent(this,mApiName,mId);

        if(intent != null){

            startActivity(intent);

        }else {

            CrmLog.e(TAG, "initView intent null!");
        }

        // Runs whether or not a detail screen was started, so with no intent the user just returns
        // to the previous screen.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys initData reads back when savedInstanceState is non-null.
        outState.putSerializable("detail_api_name",mApiName);
        outState.putSerializable("detail_id",mId);
    }

}
