/*
 * Hosts the general selected-objects page. It takes a MOPCounter from the launching Intent, keeps
 * it across recreation in the saved Bundle, and hands it to the GeneralSelectedFragment that
 * makeFragment builds. The Intent, the saved state and the fragment arguments all use the same
 * "key_counter" key.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.generalselectedpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAct;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjFragment;

/**
 * 通用的已选页面
 */

public class GeneralSelectedAct extends BaseSelectedObjAct<SelectObjectBean> {

    private MOPCounter mCounter;

    /**
     * Builds the launch Intent; initData reads the counter back with getSerializableExtra under
     * the same key.
     */
    public static Intent getIntent(Context context, String title, MOPCounter mopCounter) {
        Intent intent = new Intent(context, GeneralSelectedAct.class);
        intent.putExtra("title", title);
        intent.putExtra("key_counter", mopCounter);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("key_counter", mCounter);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null bundle means a first launch, so the counter comes from the Intent; after
        // recreation the saved copy is used instead.
        if (savedInstanceState == null) {
            mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
        } else {
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
        }
    }

    @Override
    protected BaseSelectedObjFragment makeFragment() {
        // Reads mCounter, so initData must have run first.
        return GeneralSelectedFragment.newInstance(mCounter);
    }
}
