/*
 * Lists one customer record's addresses in a manage fragment and opens the add-address screen for
 * it. The Intent factory carries the object id, the CustomerLocation type and a relation name;
 * that name is kept across recreation and passed to the add screen.
 */
package com.sybefen.plugin.crm.multiaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.BaseManageInvoiceOrAddressAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.BaseManageInvoiceOrAddressListFrag;
import com.sybefen.plugin.crm.customer.invoiceinfo.BaseSelectInvoiceOrAddressListFrag;

public class ManageAddressAct extends BaseManageInvoiceOrAddressAct {
    private String mRelationName;
    public static final String RELATION_NAME = "relation_name";
    private ManageAddressFrag mFrag;


    /**
     * Passes an empty string as the last base argument; rName travels as an extra that initData
     * reads back.
     */
    public static Intent getIntent(Context context, String objId, String rName) {
        Intent intent = getIntent(context, ManageAddressAct.class, objId, ServiceObjectType.CustomerLocation, "");
        intent.putExtra(RELATION_NAME, rName);

        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null bundle means first creation, so the name comes from the launching Intent; after
        // recreation it comes from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mRelationName = getIntent().getStringExtra(RELATION_NAME);
        } else {
            mRelationName = savedInstanceState.getString(RELATION_NAME);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putString(RELATION_NAME, mRelationName);
    }

    @Override
    protected BaseSelectInvoiceOrAddressListFrag loadFragment(int frag_container_id) {
        return null;
    }

    @Override
    protected BaseManageInvoiceOrAddressListFrag loadManageListFragment(int frag_contain_id) {
        // Reuses the fragment already built, so repeated calls put the same instance back in the
        // container.
        if(mFrag==null)
        mFrag = ManageAddressFrag.newInstance(mRequestId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(frag_contain_id, mFrag);
        // Skips the commit once the activity is destroyed; commitAllowingStateLoss lets it run
        // even after state was saved.
        if (!isDestroyed()) {
            ft.commitAllowingStateLoss();
        }
        return mFrag;
    }

    @Override
    protected void go2AddAct() {
        mContext.startActivity(MultiAddressAct.getAddIntent(mContext,mRequestId,mRelationName,false,true));
    }

    @Override
    protected void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("地址管理");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadManageListFragment(frag_container_id);
    }
}
