/*
 * Screen for reviewing selected object fields and removing them. The MOPCounter arrives through an
 * intent extra and is kept in instance state under "key_counter". This lets the screen recreate
 * its fragment after the process restarts.
 */
package com.sybefen.plugin.crm.selectfield.reverse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAct;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjFragment;

/**
 * 在对象字段中反选字段项
 */

public class ReverseObjFieldActivity extends BaseSelectedObjAct<IObjFieldInfo> {

    /**
     * Null until initData runs. makeFragment passes this value to the fragment as it is.
     */
    private MOPCounter mCounter;

    /**
     * Stores "title" and the counter as extras. The counter goes under the same key that initData
     * and onSaveInstanceState use.
     */
    public static Intent getIntent(Context context, String title, MOPCounter counter) {
        Intent intent = new Intent(context, ReverseObjFieldActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("key_counter", counter);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null guard keeps a null outState from causing a crash.
        if (outState != null) {
            outState.putSerializable("key_counter", mCounter);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On a fresh start the counter comes from the launching intent. After recreation it comes
        // from the saved bundle instead. The no-arg getIntent() used here is Activity's own
        // method, not the static factory above.
        if (savedInstanceState == null) {
            mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
        } else {
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
        }
    }

    @Override
    protected BaseSelectedObjFragment makeFragment() {
        return ReverseObjFieldFragment.newInstance(mCounter);
    }
}
