/*
 * A search screen for picking customers, in either list mode or map mode. The mode, the selection
 * config and the counter come from the launch intent, or from saved state after recreation. The
 * counter is then used to look up the shared CrmCustomerPicker. Searches are forwarded to the
 * content fragment for the current mode. Clicks toggle picks in the picker, and confirming
 * finishes the screen with RESULT_OK. Multi-select mode adds a bottom bar that summarizes the
 * picks through getShowStr.
 */
package com.sybefen.plugin.crm.selectobject.customer;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.customer.CrmCustomerPicker;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.selectobject.customer.contract.IBarAction;
import com.sybefen.plugin.crm.selectobject.selectedpage.customer.CustomerSelectedAct;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class SearchCustomerAct extends BaseWebSearchActivity implements Clearable,
        ISelectCustomerAction, IBarAction {
    public static final String KEY_SELECT_CONFIG = "selectVisitCustomerConfig";
    private static final String KEY_IS_MAP = "isMapView";
    private CrmCustomerPicker mPicker;
    private MOPCounter mCounter;
    private boolean mIsMapView;
    private SelectCustomerFrag mFrag;
    private SelectMapCustomerFrag mMapFrag;
    private SelectVisitCustomerConfig mSelectConfig;

    /**
     * The same three keys are read back in initData and written in onSaveInstanceState; they must
     * stay in sync.
     */
    public static Intent getIntent(Context context, boolean isMapView, SelectVisitCustomerConfig selectVisitCustomerConfig, MOPCounter counter) {
        Intent intent = new Intent(context, SearchCustomerAct.class);
        intent.putExtra(KEY_IS_MAP, isMapView);
        intent.putExtra(KEY_SELECT_CONFIG, selectVisitCustomerConfig);
        intent.putExtra("key_counter", counter);
        return intent;
    }

    @Override
    protected boolean isAlwaysShowContentFrag() {
        // In map mode the empty view and the history are hidden, and the content fragment is
        // always shown, whatever the base class would decide.
        if(mIsMapView) {
            getEmptyView().setVisibility(View.GONE);
            showHistory(false);
            return true;
        }
        return super.isAlwaysShowContentFrag();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated screen keeps its mode and
        // config.
        if (savedInstanceState == null) {
            if(getIntent() != null) {
                mIsMapView = getIntent().getBooleanExtra(KEY_IS_MAP, false);
                mSelectConfig = (SelectVisitCustomerConfig) getIntent().getSerializableExtra(KEY_SELECT_CONFIG);
                mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
            }
        } else {
            mIsMapView = savedInstanceState.getBoolean(KEY_IS_MAP, false);
            mSelectConfig = (SelectVisitCustomerConfig) savedInstanceState.getSerializable(KEY_SELECT_CONFIG);
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
        }
        // The picker is looked up again after every creation, using the restored counter rather
        // than a saved picker. It may be null, which is why every picker call below checks it.
        mPicker = MOPController.obtainPickerByCounter(mCounter, CrmCustomerPicker.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_MAP, mIsMapView);
        outState.putSerializable(KEY_SELECT_CONFIG, mSelectConfig);
        outState.putSerializable("key_counter", mCounter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The bottom bar is only added in multi-select mode. In single mode a click confirms at
        // once, so no bar is needed.
        if(!isSingleMode()) {
            setBottomFrag(getBottomBarFrag());
        }
    }

    @Override
    protected Fragment getContentFragment() {
        // Only the fragment for the current mode is created, and it is created lazily and reused
        // on later calls.
        if(!mIsMapView) {
            if(mFrag == null) {
                mFrag = SelectCustomerFrag.newInstance(true, getGeography(),
                        mSelectConfig);
            }
            return mFrag;
        } else {
            if(mMapFrag == null) {
                mMapFrag = SelectMapCustomerFrag.newInstance(true, mSelectConfig);
            }
            return mMapFrag;
        }
    }

    @Override
    protected void onSearchContent(String text) {
        // If the fragment for the current mode has not been created yet, getContentFragment
        // creates it before the search is forwarded.
        if(!mIsMapView) {
            (mFrag != null ? mFrag : (SelectCustomerFrag) getContentFragment()).search(text);
        } else {
            (mMapFrag != null ? mMapFrag : (SelectMapCustomerFrag) getContentFragment()).setKeyword(text);
        }
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.CUSTOMER;
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Customer);
    }

    @Override
    public void go2SelectedAct() {
        startActivity(CustomerSelectedAct.getIntent(this, "已选客户", mCounter));
    }

    @Override
    public String getShowStr() {
        String text = "";
        if(mPicker != null) {
            int count = mPicker.getSelectedCount();
            // The text depends on the count. Zero gives an empty string and one gives the picked
            // customer's name. For more, the count is followed by a fixed suffix; for example, 3
            // gives "3" plus that suffix.
            if(count == 0) {
                text = "";
            } else if(count == 1) {
                text = mPicker.getSelectedList().get(0).name;
            } else {
                text = count + "个" + "客户";
            }
        }

        return text;
    }

    @Override
    public void addObserver(DataSetObserver observer) {
        if(mPicker != null) {
            mPicker.registerPickObserver(observer);
        }
    }

    @Override
    public void removeObserver(DataSetObserver observer) {
        if(mPicker != null) {
            mPicker.unregisterPickObserver(observer);
        }
    }

    @Override
    public void onClickConfirm(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCustomerClick(CustomerInfo customerInfo) {
        if(mPicker != null) {
            // reversePick flips the customer's pick state. The single-mode flag is passed so the
            // picker can apply single-pick rules.
            mPicker.reversePick(customerInfo, isSingleMode());
        }

        // In single mode one click both picks the customer and closes the screen with RESULT_OK.
        if(isSingleMode()) {
            onClickConfirm(null);
        }
    }

    @Override
    public boolean isCustomerPicked(CustomerInfo customerInfo) {
        return mPicker != null &&  mPicker.isPicked(customerInfo);
    }

    @Override
    public void clear() {
        // Only the fragment for the current mode is cleared, and only if it has been created.
        if(!mIsMapView) {
            if(mFrag != null) {
                mFrag.clearItems();
            }
        } else {
            if(mMapFrag != null) {
                mMapFrag.clearItems();
            }
        }
    }

    private SelectVisitCustomerConfig.Geography getGeography() {
        return mSelectConfig == null ? null : mSelectConfig.mGeography;
    }

    public boolean isSingleMode() {
        // With no config, the screen defaults to multi-select mode.
        return mSelectConfig != null && mSelectConfig.mOnlyChooseOne;
    }

    private Fragment getBottomBarFrag() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bottom_frag_container);
        // An existing SelectCustomerBarFrag in the container is reused, for example after
        // recreation. Otherwise a new one is created.
        return fragment == null || !(fragment instanceof SelectCustomerBarFrag) ? SelectCustomerBarFrag.newInstance() : fragment;
    }

}
