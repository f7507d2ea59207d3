/*
 * Runs a search screen over object fields that works on the same picker as the screen that opened
 * it. The picker is looked up through the counter passed in the intent, so a pick made here is
 * also visible to that screen. The config and counter come from the intent on first creation and
 * from saved state after recreation. onSaveInstanceState writes them back under the same keys.
 * Search text from the base search screen is passed on to a SelectObjFieldFragment in SEARCH mode.
 * In single-choice mode there is no bottom bar: a field click toggles the pick and then finishes
 * with RESULT_OK.
 */
package com.sybefen.plugin.crm.selectfield.search;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.selectfield.reverse.ReverseObjFieldActivity;
import com.sybefen.plugin.crm.selectfield.select.SelectObjFieldBarFrag;
import com.sybefen.plugin.crm.selectfield.select.SelectObjFieldFragment;

public class SearchObjFieldActivity extends BaseWebSearchActivity implements Clearable,
    SelectObjFieldBarFrag.ISelectObjFieldBar, SelectObjFieldFragment.ISelectObjFieldAction {

    private static final String KEY_SELECT_FIELD_CONFIG = "key_select_field_config";
    private SelectObjFieldConfig mConfig;
    private CrmObjFieldPicker mPicker;
    private SelectObjFieldFragment mSearchObjFieldFrag;
    private MOPCounter mCounter;

    /**
     * Builds the launch intent. The counter should name a picker that MOPController can resolve.
     * If the lookup in initData yields null, the picker-based methods below return "0" or false,
     * or do nothing.
     */
    public static Intent getIntent(Context context, SelectObjFieldConfig config, MOPCounter counter){
        Intent intent = new Intent(context, SearchObjFieldActivity.class);
        intent.putExtra(KEY_SELECT_FIELD_CONFIG, config);
        intent.putExtra("key_counter", counter);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // onlyChooseOne reads mConfig. It returns false while mConfig is still null, so the bar is
        // skipped only if the config has been read before this runs.
        if (!onlyChooseOne()) {
            setBottomFrag(getBottomBarFrag());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On recreation, saved state is used in place of the intent. On first creation with no
        // intent, config and counter both stay null and the lookup below runs with a null counter.
        if (savedInstanceState == null){
            if (getIntent() != null){
                mConfig = (SelectObjFieldConfig) getIntent().getSerializableExtra(KEY_SELECT_FIELD_CONFIG);
                mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
            }
        }else {
            mConfig = (SelectObjFieldConfig) savedInstanceState.getSerializable(KEY_SELECT_FIELD_CONFIG);
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
        }

        // Resolves the shared picker rather than creating one, so toggles made here change the
        // launching screen's selection.
        mPicker = MOPController.obtainPickerByCounter(mCounter, CrmObjFieldPicker.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in initData, or recreation loses the config and
        // counter.
        outState.putSerializable(KEY_SELECT_FIELD_CONFIG, mConfig);
        outState.putSerializable("key_counter", mCounter);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected Fragment getContentFragment() {
        // After recreation, a SelectObjFieldFragment already in the container is reused. Only an
        // empty container or a fragment of another type leads to a fresh SEARCH-mode instance.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (fragment == null || !(fragment instanceof SelectObjFieldFragment)) {
            fragment = SelectObjFieldFragment.newInstance(mConfig,SelectObjFieldFragment.DisplayMode.SEARCH);
        }
        return fragment;
    }

    @Override
    protected void onSearchContent(String key) {
        // The fragment is cached on the first search. Until a search has run, clear() has nothing
        // to reach.
        if (mSearchObjFieldFrag == null) {
            mSearchObjFieldFrag = (SelectObjFieldFragment) getContentFragment();
        }
        mSearchObjFieldFrag.setSearchKey(key);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.SELECT_OBJECT_FIELD;
    }

    @Override
    protected String getHintStr() {
        // With no config, the title part is an empty string, so the hint is the bare search format
        // with "" filled in.
        return String.format(getString(R.string.search), mConfig == null ? "" : mConfig.mTitle);
    }

    private Fragment getBottomBarFrag() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bottom_frag_container);
        if (fragment == null || !(fragment instanceof SelectObjFieldBarFrag)) {
            fragment = SelectObjFieldBarFrag.newInstance();
        }
        return fragment;
    }

    private boolean onlyChooseOne() {
        return mConfig != null && mConfig.mOnlyChooseOne;
    }

    @Override
    public void addObserver(DataSetObserver observer) {
        if (mPicker != null){
            mPicker.registerPickObserver(observer);
        }
    }

    @Override
    public void removeObserver(DataSetObserver observer) {
        if (mPicker != null){
            mPicker.unregisterPickObserver(observer);
        }
    }

    @Override
    public String getSelectedCount() {
        // The count is returned as text for the bar. With no picker it is "0".
        return mPicker == null ? String.valueOf(0) : String.valueOf(mPicker.getSelectedCount());
    }

    @Override
    public void onClickConfirm() {
        // No result data is attached. The launching screen reads the shared picker itself when it
        // sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void go2ReverseObjFieldActivity() {
        startActivity(ReverseObjFieldActivity.getIntent(this, mConfig==null ? "" : mConfig.mTitle, mCounter));
    }

    @Override
    public boolean isSelectedField(IObjFieldInfo fieldInfo) {
        return mPicker != null && mPicker.isPicked(fieldInfo);
    }

    @Override
    public void onObjFieldClick(IObjFieldInfo fieldInfo) {
        // In single-choice mode the toggle is passed true, and the screen confirms right away, so
        // one click ends the search.
        boolean onlyChooseOne = onlyChooseOne();
        if (mPicker != null) {
            mPicker.reversePick(fieldInfo, onlyChooseOne);
        }
        if (onlyChooseOne) {
            onClickConfirm();
        }
    }

    @Override
    public void clear() {
        // This is a no-op until onSearchContent has cached the fragment.
        if (mSearchObjFieldFrag != null) {
            mSearchObjFieldFrag.clear();
        }
    }
}
