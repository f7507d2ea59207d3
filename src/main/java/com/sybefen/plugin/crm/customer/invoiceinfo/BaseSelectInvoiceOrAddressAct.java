/*
 * Base activity for picking an invoice entry or an address for a request. It reads the request id,
 * the ServiceObjectType and a back tip from the launching Intent or from saved state. It titles
 * the screen by that type and lets the subclass put its list fragment into the container.
 * updateTitleOps adds an add button when the caller grants the right, and return2Caller hands the
 * chosen item back as an OK result and closes.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;

public abstract class BaseSelectInvoiceOrAddressAct extends BaseActivity {
    /**
     * getIntent, initData and onSaveInstanceState share the first three keys, so a change to one
     * must reach all of them; RETURN_DATA keys the result handed back by return2Caller.
     */
    public static String REQUEST_ID = "request_id";
    public static String SELECT_OBJ = "select_obj";
    public static String BACKTIP = "backtip";
    public static String RETURN_DATA = "return_data";

    public int frag_container_id = R.id.frag_container;

    protected String mRequestId;
    protected ServiceObjectType serviceObjectType;
    protected String backTip;

    protected boolean hasAddRight;

    private BaseSelectInvoiceOrAddressListFrag mFrag;

    /**
     * Builds the launch Intent for the concrete subclass cls; initData reads the three extras back
     * under the same keys.
     */
    public static Intent getIntent(Context context, Class<? extends BaseSelectInvoiceOrAddressAct> cls, String requestId, ServiceObjectType serviceObjectType, String backTip) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(REQUEST_ID, requestId);
        intent.putExtra(SELECT_OBJ, serviceObjectType);
        intent.putExtra(BACKTIP, backTip);
        return intent;
    }

    protected int getLayoutResId() {
        return R.layout.layout_select_invoiceoraddress_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before initView uses the title and fragment
        // container, and initData must fill serviceObjectType before initView picks the title.
        setContentView(getLayoutResId());
        initData(savedInstanceState);
        initView();
    }

    protected void initView() {
        initTitleCommon();

        // Only Invoice gets the invoice title; any other type, or a null one from a missing extra,
        // gets the address title.
        if (serviceObjectType == ServiceObjectType.Invoice) {
            mCommonTitleView.setTitle("选择开票信息");
        } else {
            mCommonTitleView.setTitle("选择地址");
        }

        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadFragment(frag_container_id);
    }

    protected abstract void go2AddAct();

    protected abstract BaseSelectInvoiceOrAddressListFrag loadFragment(int frag_container_id);

    protected void initData(Bundle savedInstanceState) {
        // A fresh start reads the Intent extras; a re-created activity reads the values
        // onSaveInstanceState stored, so all three survive re-creation.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mRequestId = intent.getStringExtra(REQUEST_ID);
            serviceObjectType = (ServiceObjectType) intent.getSerializableExtra(SELECT_OBJ);
            backTip = intent.getStringExtra(BACKTIP);
        } else {
            mRequestId = savedInstanceState.getString(REQUEST_ID);
            serviceObjectType = (ServiceObjectType) savedInstanceState.getSerializable(SELECT_OBJ);
            backTip = savedInstanceState.getString(BACKTIP);
        }
    }

    public void updateTitleOps(boolean hasAddRight, boolean hasEditRight) {
        this.hasAddRight = hasAddRight;
        // Existing right actions are cleared first, so calling this again replaces the add button
        // instead of adding a second one; without the add right the right side stays empty.
        mCommonTitleView.removeAllRightActions();
        if (hasAddRight) {
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    go2AddAct();
                }
            });
        }
    }

    /**
     * 点选择返回
     */
    public void return2Caller(SelectInvoiceOrAddressData dataObj) {
        Intent intent = new Intent();
        intent.putExtra(RETURN_DATA, dataObj);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(REQUEST_ID, mRequestId);
        outState.putSerializable(SELECT_OBJ, serviceObjectType);
        outState.putString(BACKTIP, backTip);
    }
}
