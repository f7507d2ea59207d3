/*
 * Hosts the modification-record screen for an order or a leads record. The intent carries the
 * record id and the service object type value. onCreate copies them into fields, from the intent
 * on first launch or from the saved bundle after re-creation, then places an
 * OrderOrLeadsModifyRecordFrag built from them. onSaveInstanceState writes the same two keys back,
 * so the values survive re-creation.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;

public class OrderOrLeadsModifyRecordAct extends BaseActivity {

    private String mOrderOrLeadsId;
    private int mServiceObjectTypeValue;
    private static final String ORDER_OR_LEADS_ID = "orderOrLeadsId";
    private static final String SERVICE_OBJECT_TYPE_VALUE = "serviceObjectTypeValue";

    public static Intent getIntent(final Context context, String orderOrLeadsId, int serviceObjectTypeValue) {
        Intent intent = new Intent(context, OrderOrLeadsModifyRecordAct.class);
        intent.putExtra(ORDER_OR_LEADS_ID, orderOrLeadsId);
        intent.putExtra(SERVICE_OBJECT_TYPE_VALUE, serviceObjectTypeValue);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_record);
        // initData must run before initView, because initView passes both fields to the fragment
        // factory.
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mOrderOrLeadsId = getIntent().getStringExtra(ORDER_OR_LEADS_ID);
            // A missing type extra falls back to ServiceObjectType.UnKnow.value; a missing id
            // leaves the field null.
            mServiceObjectTypeValue = getIntent().getIntExtra(SERVICE_OBJECT_TYPE_VALUE, ServiceObjectType.UnKnow.value);
        } else {
            mOrderOrLeadsId = savedInstanceState.getString(ORDER_OR_LEADS_ID);
            mServiceObjectTypeValue = savedInstanceState.getInt(SERVICE_OBJECT_TYPE_VALUE, ServiceObjectType.UnKnow.value);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(ORDER_OR_LEADS_ID, mOrderOrLeadsId);
        outState.putInt(SERVICE_OBJECT_TYPE_VALUE, mServiceObjectTypeValue);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("修改记录");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After re-creation the fragment manager restores the existing fragment into
        // frag_container, so a new one is built and committed only when none is found, which keeps
        // a single copy on screen.
        OrderOrLeadsModifyRecordFrag fragment = (OrderOrLeadsModifyRecordFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (fragment == null) {
            fragment = OrderOrLeadsModifyRecordFrag.newInstance(mOrderOrLeadsId, mServiceObjectTypeValue);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frag_container,fragment);
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }
}
