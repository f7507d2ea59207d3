/*
 * Hosts one CustomerModifyRecordFrag for a customer ID under a titled screen with a back action.
 * The ID comes from the launch intent built by getIntent and is kept across recreation through
 * saved state. It is handed to the fragment only when the fragment is first created.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

public class CustomerModifyRecordActivity extends BaseActivity{

    private static final String CUSTOMER_ID = "customerId";
    private String mCustomerId;
    private CustomerModifyRecordFrag mFrag;

    public static Intent getIntent(Context context, String customerId){
        Intent intent = new Intent(context, CustomerModifyRecordActivity.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_record);
        initData(savedInstanceState);
        initView();
    }

    /**
     * On first creation the ID comes from the intent; after recreation it comes from the Bundle
     * written in onSaveInstanceState.
     */
    private void initData(Bundle savedInstanceState){
        if(savedInstanceState == null){
            mCustomerId = getIntent().getStringExtra(CUSTOMER_ID);
        }else {
            mCustomerId = savedInstanceState.getString(CUSTOMER_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(CUSTOMER_ID, mCustomerId);
        super.onSaveInstanceState(outState);
    }

    private void initView(){
        initTitleCommon();
        mCommonTitleView.setTitle("修改记录");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerModifyRecordActivity.this.finish();
            }
        });
        // After recreation the fragment manager already holds the fragment, so a new one is
        // created only when the container is empty; commitAllowingStateLoss lets the commit go
        // ahead even after state was saved.
        mFrag = (CustomerModifyRecordFrag)getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if(mFrag == null){
            mFrag = CustomerModifyRecordFrag.newInstance(mCustomerId);
            FragmentTransaction firstTransaction = this.getSupportFragmentManager().beginTransaction();
            firstTransaction.replace(R.id.frag_container, mFrag);
            firstTransaction.commitAllowingStateLoss();
        }
    }
}
