/*
 * Shows the modification records of one customer inside a single fragment. The customer id and a
 * PermissionController come from the intent, or from saved state after recreation, and are saved
 * again in onSaveInstanceState. On the first creation a fragment is built from the id. On
 * recreation the fragment already in the container is looked up rather than created again.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;

public class CustomerModifyRecordAct extends BaseActivity {

    /**
     * These keys serve both as intent extras and as saved-state keys, so initData reads either
     * source the same way.
     */
    private static final String CUSTOMER_ID = "customer_id";
    private static final String USER_TYPE = "user_type";
    private String mCustomerId;
    private PermissionController mUserType;
    private CustomerModifyRecordFrag mRecordFrag;

    /**
     * The controller is put as an extra and later read back with getSerializableExtra, so it has
     * to be Serializable.
     */
    public static Intent getIntent(Context context, String customer_id, PermissionController controller) {
        Intent intent = new Intent(context, CustomerModifyRecordAct.class);
        intent.putExtra(CUSTOMER_ID, customer_id);
        intent.putExtra(USER_TYPE, controller);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_modify_record);
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCustomerId = savedInstanceState.getString(CUSTOMER_ID);
            mUserType = (PermissionController) savedInstanceState.getSerializable(USER_TYPE);
        } else {
            mCustomerId = getIntent().getStringExtra(CUSTOMER_ID);
            mUserType = (PermissionController) getIntent().getSerializableExtra(USER_TYPE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(CUSTOMER_ID, mCustomerId);
        outState.putSerializable(USER_TYPE, mUserType);
        super.onSaveInstanceState(outState);
    }


    private void initView(Bundle savedInstanceState) {
        initTitleEx();
        // After recreation the FragmentManager restores the earlier fragment into the container,
        // so a new one is created only on the first start to avoid a second copy.
        if (savedInstanceState == null) {
            mRecordFrag = CustomerModifyRecordFrag.newInstance(mCustomerId);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, mRecordFrag);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            mRecordFrag = (CustomerModifyRecordFrag) getSupportFragmentManager().findFragmentById(R.id
                    .fragment_container);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitleCommon();
        // The title is a fixed escaped string.
        mCommonTitleView.setTitle("\u4fee\u6539\u8bb0\u5f55");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
