/*
 * Product search screen that receives a SelectProductConfig as a serializable intent extra and
 * saves it again in instance state so it survives recreation. It works through hooks overridden
 * from the base search activity: initData reads the config, initView installs the bottom confirm
 * bar, getContentFragment supplies the product list fragment, and onSearchContent passes each
 * query string to that fragment. On confirm, the picker's selected list goes to the config's
 * select handler, which decides through a callback whether to close with RESULT_OK; with no
 * handler the screen closes with RESULT_OK at once.
 */
package com.sybefen.plugin.crm.selectobject.localproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.selectobject.localproduct.contract.SelectLocalProductContract;
import com.sybefen.plugin.crm.selectobject.localproduct.fragment.LocalSelectProductFrag;
import com.sybefen.plugin.crm.selectobject.localproduct.presenter.SelectLocalProductPst;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectProductBarFrag;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class SearchLocalProductAct extends BaseWebSearchActivity implements IBarConfirm {
    private static final String KEY_CRM_PD_CONFIG = "key_crm_pd_config";

    /**
     * Builds the launch intent; the config travels as a serializable extra under the same key that
     * initData and onSaveInstanceState use.
     */
    public static Intent getIntent(Context context, SelectProductConfig config) {
        Intent intent = new Intent(context, SearchLocalProductAct.class);
        intent.putExtra(KEY_CRM_PD_CONFIG, config);
        return intent;
    }

    private LocalSelectProductFrag mFrag;
    private SelectProductBarFrag mBarFrag;

    private SelectProductConfig mConfig;
    private SelectLocalProductContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state is read first, so after recreation the config comes from onSaveInstanceState
        // rather than from the launch intent.
        if (savedInstanceState != null) {
            mConfig = (SelectProductConfig) savedInstanceState.getSerializable(KEY_CRM_PD_CONFIG);
        } else {
            mConfig = (SelectProductConfig) getIntent().getSerializableExtra(KEY_CRM_PD_CONFIG);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CRM_PD_CONFIG, mConfig);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mBarFrag = SelectProductBarFrag.newInstance(mConfig);
        setBottomFrag(mBarFrag);
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Product);
    }

    @Override
    protected Fragment getContentFragment() {
        // The fragment is created on first request and cached, so onSearchContent reaches the same
        // instance the base class shows.
        if (mFrag == null) {
            mFrag = LocalSelectProductFrag.newSearchInstance(mConfig);
        }
        return mFrag;
    }

    @Override
    protected void onSearchContent(String content) {
        // Relies on getContentFragment having run first, since that is the only place mFrag is
        // assigned.
        mFrag.searchProducts(content);
    }


    @Override
    protected SearchType getSearchKey() {
        return SearchType.SELECT_OBJECT;
    }

    @Override
    protected String getSubSearchKey() {
        return ServiceObjectType.Product.name();
    }

    private void initPresenter() {
        mPresenter = new SelectLocalProductPst(this, mFrag, mConfig);
    }

    @Override
    public void onClickConfirm(View view) {
        // With a handler set, the handler owns the decision: notifyGoOn closes with RESULT_OK,
        // while notifyKeep leaves the screen open with the selection unchanged.
        if (mConfig.mISelectHandler != null) {
            mConfig.mISelectHandler.onClickConfirm(MultiProductPicker.getSelectedListLP(), new CrmObjectSelectConfig.ISelectHandleCallBack() {
                @Override
                public void notifyGoOn() {
                    SearchLocalProductAct.this.setResult(Activity.RESULT_OK);
                    SearchLocalProductAct.this.finish();
                }

                @Override
                public void notifyKeep() {
                    return;
                }

                @Override
                public FragmentActivity getActivity() {
                    return mContext;
                }
            }, null);
        } else {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }
}
