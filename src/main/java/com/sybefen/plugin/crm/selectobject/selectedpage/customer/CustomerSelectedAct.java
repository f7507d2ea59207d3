/*
 * Hosts the customer version of the selected-objects page. It takes a serialized MOPCounter from
 * the launching Intent, or from saved state after recreation, and hands it to the fragment it
 * creates. The base activity's onCreate calls initData before loadFragment, so mCounter is set by
 * the time makeFragment runs.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAct;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjFragment;

public class CustomerSelectedAct extends BaseSelectedObjAct<CustomerInfo> {
    private MOPCounter mCounter;

    public static Intent getIntent(final Context context, final String title, final MOPCounter counter) {
        final Intent intent = new Intent(context, CustomerSelectedAct.class);
        intent.putExtra(KEY_TITLE, title);
        // The counter travels under "key_counter", the same key that initData reads back and
        // onSaveInstanceState writes.
        intent.putExtra("key_counter", counter);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("key_counter", mCounter);
        }
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        // super.initData restores the title first. The counter then comes from the Intent on first
        // creation and from the saved Bundle after recreation.
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
        } else {
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
        }
    }

    @Override
    protected BaseSelectedObjFragment makeFragment() {
        return CustomerSelectedFragment.newInstance(mCounter);
    }

}
