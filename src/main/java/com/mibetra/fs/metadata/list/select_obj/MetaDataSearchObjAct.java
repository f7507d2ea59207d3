/*
 * Keyword search screen for object picking: it shows the object list fragment, turns each keyword
 * into a name LIKE filter on that fragment, and adds a bottom selection bar in multi-pick mode.
 * The pick config and counter come from the launching intent on first creation and from saved
 * state after that. Confirming returns RESULT_OK with no data, leaving the caller to build the
 * result.
 */
package com.mibetra.fs.metadata.list.select_obj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mibetra.fs.metadata.BaseWebSearchActivity;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;

public class MetaDataSearchObjAct extends BaseWebSearchActivity implements IBarConfirm {
    private static final String CONFIG = "config";
    private PickObjConfig config;
    private MetaDataSelectObjFrag metaDataSelectObjFrag;
    private MOPCounter mMOPCounter;

    /**
     * The counter travels under "key_counter", the same extra the selection activity uses for its
     * own result.
     */
    public static Intent getIntent(Context context, PickObjConfig config, MOPCounter counter) {
        Intent intent = new Intent(context, MetaDataSearchObjAct.class);
        intent.putExtra(CONFIG, config);
        intent.putExtra("key_counter", counter);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            config = (PickObjConfig) intent.getSerializableExtra(CONFIG);
            mMOPCounter = (MOPCounter) intent.getSerializableExtra("key_counter");
        } else {
            config = (PickObjConfig) savedInstanceState.getSerializable(CONFIG);
            mMOPCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys initData reads, so a recreated activity restores both config
        // and counter.
        outState.putSerializable(CONFIG, config);
        outState.putSerializable("key_counter", mMOPCounter);
        super.onSaveInstanceState(outState);
    }

    private MetaDataSelectObjectBarFrag bottomBarFrag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reads config, so initData must have run first.
        if (PickMode.MULTI == config.getMode()) {
            bottomBarFrag = MetaDataSelectObjectBarFrag.newInstance(config.getSelectedObjectName(), mMOPCounter);
            setBottomFrag(bottomBarFrag);
        }

    }

    @Override
    protected Fragment getContentFragment() {
        // Created once and reused, so later calls and onSearchContent work on the same fragment.
        if (metaDataSelectObjFrag == null) {
            metaDataSelectObjFrag = MetaDataSelectObjFrag.newInstance(config, false, mMOPCounter);
        }
        return metaDataSelectObjFrag;
    }

    @Override
    protected void onSearchContent(String keyword) {
        // Example: keyword "abc" becomes FilterInfo("name", "LIKE", ["abc"]). Assumes
        // getContentFragment has already created the fragment, otherwise this throws
        // NullPointerException.
        FilterInfo filterInfo = new FilterInfo("name", "LIKE", new Object[]{keyword});
        metaDataSelectObjFrag.setFilterInfo(filterInfo);
    }

    @Override
    protected String getSearchKey() {
        // Keeps stored search keys apart per object type, e.g. api name "Foo" gives
        // "metadata_Foo".
        return "metadata_" + config.getApiName();
    }

    @Override
    protected String getHintStr() {
        return "搜索" + config.getTitle();
    }

    @Override
    public void onClickConfirm(View v) {
        setResult(Activity.RESULT_OK);
        this.finish();
    }
}
