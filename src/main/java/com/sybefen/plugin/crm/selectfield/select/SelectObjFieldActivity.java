/*
 * Lets the user pick one or more object fields, backed by a CrmObjFieldPicker that is identified
 * by a counter. onCreate reads the config and counter, then resolves the picker, then builds the
 * views. The search and reverse screens get the same counter, so they work on the same selection.
 * Confirming returns the selected list under KEY_SELECTED_FIELD. A confirm coming back from the
 * search screen also confirms here.
 */
package com.sybefen.plugin.crm.selectfield.select;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker;
import com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectfield.reverse.ReverseObjFieldActivity;
import com.sybefen.plugin.crm.selectfield.search.SearchObjFieldActivity;

import java.io.Serializable;
import java.util.Collections;

public class SelectObjFieldActivity extends BaseActivity implements SelectObjFieldBarFrag.ISelectObjFieldBar,
    SelectObjFieldFragment.ISelectObjFieldAction {

    private static final String KEY_SELECT_FIELD_CONFIG = "key_select_field_config";
    private static final String KEY_CRM_PICKER_COUNTER = "key_crm_picker_counter";
    public static final String KEY_SELECTED_FIELD = "key_selected_field";
    /**
     * Matches the search screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH_OBJFIELD = 15554;
    private SelectObjFieldConfig mConfig;
    private CrmObjFieldPicker mPicker;
    private MOPCounter mCounter;

    /**
     * Each launch asks MOPController for a new picker and passes only its counter. The picker
     * itself is resolved later by that counter.
     */
    public static Intent getIntent(Context context, SelectObjFieldConfig config) {
        Intent intent = new Intent(context, SelectObjFieldActivity.class);
        intent.putExtra(KEY_SELECT_FIELD_CONFIG, config);
        intent.putExtra(KEY_CRM_PICKER_COUNTER, MOPController.newCrmObjFieldPicker().mCounter);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_object_field);
        // Order matters here. initPicker needs the counter that initData reads, and initView reads
        // mConfig and uses the picker through the fragments it adds.
        initData(savedInstanceState);
        initPicker();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SELECT_FIELD_CONFIG, mConfig);
        // These keys must match initData, so that recreation resolves the same picker through the
        // counter.
        outState.putSerializable(KEY_CRM_PICKER_COUNTER, mCounter);
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mConfig = (SelectObjFieldConfig) intent.getSerializableExtra(KEY_SELECT_FIELD_CONFIG);
            mCounter = (MOPCounter) intent.getSerializableExtra(KEY_CRM_PICKER_COUNTER);
        } else {
            mConfig = (SelectObjFieldConfig) savedInstanceState.getSerializable(KEY_SELECT_FIELD_CONFIG);
            mCounter = (MOPCounter) savedInstanceState.getSerializable(KEY_CRM_PICKER_COUNTER);
        }
    }

    private void initPicker() {
        // Falls back in two steps. A missing counter gets a new picker's counter. A counter that
        // resolves to no picker is replaced by the counter of a new picker, so mCounter always
        // names the picker in use.
        if (mCounter == null) {
            mCounter = MOPController.newCrmObjFieldPicker().mCounter;
        }
        mPicker = MOPController.obtainPickerByCounter(mCounter, CrmObjFieldPicker.class);
        if (mPicker == null) {
            mPicker = MOPController.newCrmObjFieldPicker();
            mCounter = mPicker.mCounter;
        }
        // This runs on every onCreate, recreation included, with the current config.
        mPicker.initPicker(mConfig);
    }

    private void initView() {
        initTitleEx();
        View searchLayout = findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);
        TextView searchTxt = (TextView) findViewById(R.id.search_text);
        searchTxt.setText(String.format(getString(R.string.search), mConfig == null ? "" : mConfig.mTitle));
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mCounter so the search screen edits this picker. Its RESULT_OK comes back
                // in onActivityResult.
                Intent intent = SearchObjFieldActivity.getIntent(SelectObjFieldActivity.this, mConfig, mCounter);
                IStartActForResult startActForResult = new StartActForResultImpl(SelectObjFieldActivity.this);
                startActForResult.startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH_OBJFIELD);
            }
        });
        // The bottom bar with its count and confirm button is added only in multi-choice mode.
        // Single choice confirms on click.
        if (!onlyChooseOne()) {
            addBottomBarFrag();
        }
        addContentFrag();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mConfig == null ? "" : mConfig.mTitle);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void addObserver(DataSetObserver observer) {
        if (mPicker != null) {
            mPicker.registerPickObserver(observer);
        }
    }

    @Override
    public void removeObserver(DataSetObserver observer) {
        if (mPicker != null) {
            mPicker.unregisterPickObserver(observer);
        }
    }

    @Override
    public String getSelectedCount() {
        return mPicker == null ? String.valueOf(0) : String.valueOf(mPicker.getSelectedCount());
    }

    @Override
    public void onClickConfirm() {
        Intent intent = new Intent();
        // The cast assumes the picker's selected list is Serializable. Without a picker, an empty
        // list is returned.
        intent.putExtra(KEY_SELECTED_FIELD, (Serializable) (mPicker == null ? Collections.emptyList() : mPicker.getSelectedList()));
        setResult(RESULT_OK, intent);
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
        boolean onlyChooseOne = onlyChooseOne();
        if (mPicker != null) {
            // In single-choice mode the toggle is passed true, and the screen finishes with the
            // result right after it.
            mPicker.reversePick(fieldInfo, onlyChooseOne);
        }
        if (onlyChooseOne) {
            onClickConfirm();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen confirmed on the shared picker. Confirming here returns its picks, so
        // both screens close together.
        if (requestCode == REQUEST_CODE_FOR_SEARCH_OBJFIELD && resultCode == RESULT_OK) {
            onClickConfirm();
        }
    }

    private void addContentFrag() {
        // A fragment already present after recreation is kept. A new NORMAL-mode fragment is
        // committed only when the container is empty or holds another type.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null || !(fragment instanceof SelectObjFieldFragment)) {
            fragment = SelectObjFieldFragment.newInstance(mConfig,SelectObjFieldFragment.DisplayMode.NORMAL);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            // Allowing state loss lets the commit go through even if state has already been saved.
            // The cost is that the change may not be restored.
            transaction.commitAllowingStateLoss();
        }
    }

    private void addBottomBarFrag() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
        if (fragment == null || !(fragment instanceof SelectObjFieldBarFrag)) {
            fragment = SelectObjFieldBarFrag.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.bottom_fragment, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * This is false when there is no config, so the screen defaults to multi-choice.
     */
    private boolean onlyChooseOne() {
        return mConfig != null && mConfig.mOnlyChooseOne;
    }
}
