/*
 * Search screen for picking products, built on a shared web-search activity that supplies the
 * search box, a content fragment and a bottom bar. The product config and price book id come from
 * the launch intent or, after recreation, from saved state. Search text goes to a search-mode
 * product list fragment, and a presenter ties the config, fragment and price book together.
 * Confirming either finishes with RESULT_OK or first passes the selection to a handler in the
 * config.
 */
package com.sybefen.plugin.crm.selectobject.product;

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
import com.sybefen.plugin.crm.selectobject.product.fragment.NewSelectProductFrag;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectProductBarFrag;
import com.sybefen.plugin.crm.selectobject.product.mvp.SelectProductContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.SelectProductPstSpecial;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class SearchProductAct extends BaseWebSearchActivity implements IBarConfirm {
    /**
     * These keys serve both as intent extra names and as saved-state keys, so initData can read
     * either source the same way.
     */
    private static final String KEY_CRM_PD_CONFIG = "key_crm_pd_config";
    private static final String KEY_PRICE_BOOK_ID = "key_price_book_id";

    private SelectProductContract.Presenter mPresenter;
    private SelectProductConfig mConfig;
    private NewSelectProductFrag mFrag;
    private SelectProductBarFrag mBarFrag;
    private String mPriceBookId;

    /**
     * The config goes in as a Serializable extra and is cast back from getSerializableExtra in
     * initData.
     */
    public static Intent getIntent(Context context, SelectProductConfig config, String priceBookId) {
        Intent intent = new Intent(context, SearchProductAct.class);
        intent.putExtra(KEY_CRM_PD_CONFIG, config);
        intent.putExtra(KEY_PRICE_BOOK_ID,priceBookId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFrag and mConfig must already be set when this runs, or the presenter is given null for
        // them.
        initPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable(KEY_CRM_PD_CONFIG, mConfig);
            outState.putString(KEY_PRICE_BOOK_ID, mPriceBookId);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes priority over the intent, so values saved before recreation win over
        // the original launch values.
        if (savedInstanceState != null) {
            mConfig = (SelectProductConfig) savedInstanceState.getSerializable(KEY_CRM_PD_CONFIG);
            mPriceBookId = savedInstanceState.getString(KEY_PRICE_BOOK_ID);
        } else {
            mConfig = (SelectProductConfig) getIntent().getSerializableExtra(KEY_CRM_PD_CONFIG);
            mPriceBookId = getIntent().getStringExtra(KEY_PRICE_BOOK_ID);
        }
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
        // Created once and reused, so repeated calls return the same fragment that onSearchContent
        // and the presenter use.
        if (mFrag == null) {
            mFrag = NewSelectProductFrag.newSearchInstance(mConfig);
        }
        return mFrag;
    }

    @Override
    protected void onSearchContent(String str) {
        // mFrag must already exist, which getContentFragment guarantees once it has been called.
        mFrag.setKeyword(str);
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
        mPresenter = new SelectProductPstSpecial(this, mFrag, mConfig);
        mPresenter.updatePriceBookId(mPriceBookId);
    }

    @Override
    public void onClickConfirm(View v) {
        // With a handler, the picked list from MultiProductPicker goes to it, and it decides:
        // notifyGoOn finishes with RESULT_OK, while notifyKeep leaves the screen open.
        if (mConfig.mISelectHandler != null) {
            mConfig.mISelectHandler.onClickConfirm(
                    MultiProductPicker.getSelectedListLP(),
                    new CrmObjectSelectConfig.ISelectHandleCallBack() {
                        @Override
                        public void notifyGoOn() {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void notifyKeep() {

                        }

                        @Override
                        public FragmentActivity getActivity() {
                            return mContext;
                        }
                    }, null
            );
        } else {
            // The result carries no data intent; only the result code is set.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
