/*
 * Customer-specific add, copy and edit screen built on BaseAddOrEditObjAct. Its static factories
 * delegate to the base getAddIntent or getEditIntent with this class and the customer api name. On
 * create, initData reads a high-sea id and an address, from saved state or else from the intent. A
 * non-empty id selects the highsea source, otherwise my. initView then builds
 * AddOrEditCustomerFrag from these values unless the screen is being recreated. On save, the work
 * is handed to that fragment's loadData.
 */
package com.sybefen.plugin.crm.metadata.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.customer.AddNewCMSource;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjAct;
import com.sybefen.plugin.crm.metadata.customer.beans.AddOrEditCustomerArg;
import com.sybefen.plugin.crm.metadata.customer.fragment.AddOrEditCustomerFrag;

public class AddOrEditCustomerAct extends BaseAddOrEditObjAct {
    /**
     * Read from the "highsea" key. A non-empty value switches mSource to highsea.
     */
    private String mHighSeaId;
    private AddNewCMSource mSource;
    /**
     * May be null when no address was supplied.
     */
    private Address mAddress;

    public static Intent getAddIntent(Context context, String recordTypeApiName) {
        return getAddIntent(context, AddOrEditCustomerAct.class, CoreObjType.Customer.apiName, recordTypeApiName, null, null, false);
    }

    public static Intent getAddIntent(Context context, String recordTypeApiName, ObjectData obj) {
        return getAddIntent(context, AddOrEditCustomerAct.class, CoreObjType.Customer.apiName, recordTypeApiName, obj, null, false);
    }

    /**
     * The only factory that writes the "address" extra, which initData reads back. A null address
     * gives a null extra.
     */
    public static Intent getAddIntent(Context context, String recordTypeApiName, Address address, boolean above) {
        Intent i = getAddIntent(context, AddOrEditCustomerAct.class, CoreObjType.Customer.apiName, recordTypeApiName, null, null, above);
        i.putExtra("address", address);
        return i;
    }

    public static Intent getAddIntent(Context context, String recordTypeApiName, ObjectData obj, BackFillInfos infos, boolean above) {
        return getAddIntent(context, AddOrEditCustomerAct.class, CoreObjType.Customer.apiName, recordTypeApiName, obj, infos, above);
    }

    public static Intent getCopyIntent(Context context, ObjectData obj) {
        // Passes an empty record type api name instead of a chosen one, together with obj.
        return getAddIntent(context, AddOrEditCustomerAct.class, CoreObjType.Customer.apiName, "", obj, null, false);
    }

    public static Intent getEditIntent(Context context, ObjectData obj) {
        return getEditIntent(context, AddOrEditCustomerAct.class, obj, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the required data is missing, the screen shows "缺少必要参数" and finishes. The return
        // keeps initView from running on a finishing activity.
        if (!initData(savedInstanceState)) {
            ToastUtils.show("缺少必要参数");
            finish();
            return;
        }
        initView();
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        // The base class checks run first. If they fail, the customer extras are never read.
        if (!super.initData(savedInstanceState)) {
            return false;
        }

        // Saved state takes priority over the intent, so after recreation the values come from
        // what onSaveInstanceState stored.
        if (savedInstanceState != null) {
            mHighSeaId = savedInstanceState.getString("highsea");
            mAddress = savedInstanceState.getParcelable("address");
        } else if (getIntent() != null) {
            mHighSeaId = getIntent().getStringExtra("highsea");
            mAddress = getIntent().getParcelableExtra("address");
        }

        // TextUtils.isEmpty treats both null and an empty string as empty, so either case selects
        // the my source.
        if (!TextUtils.isEmpty(mHighSeaId)) {
            mSource = AddNewCMSource.highsea;
        } else {
            mSource = AddNewCMSource.my;
        }
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // On recreation, no new fragment is built and mMasterFrag keeps its current value.
        // notifyPagerFragChanged runs in both cases.
        if (!isInitFromReCreate) {
            AddOrEditCustomerArg customerArg = new AddOrEditCustomerArg();
            customerArg.source = mSource;
            customerArg.address = mAddress;
            customerArg.highSeaId = mHighSeaId;
            mMasterFrag = AddOrEditCustomerFrag.newInstance(mConfig, customerArg);
        }
        notifyPagerFragChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same two keys that initData reads back from savedInstanceState.
        outState.putString("highsea", mHighSeaId);
        outState.putParcelable("address", mAddress);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onSaveClick() {
        // The cast relies on mMasterFrag being the AddOrEditCustomerFrag that initView creates.
        AddOrEditCustomerFrag frag = (AddOrEditCustomerFrag) mMasterFrag;
        frag.loadData();
    }
}
