/*
 * Shows the products chosen for a trade in one of three modes: create, view or edit. Callers pick
 * the mode through the static intent builders. onCreate reads the mode, builds the title bar and
 * hosts a SelectedProductFrag. It then fills the fragment from ProductDataPicker's locally kept
 * lists, or from CustomerTradeService for an existing trade. Outside view mode, a title action
 * opens AllProductAct with the current selection, and picked results come back through
 * onNewIntent. On finish in create or edit mode, the fragment's deleted and selected lists, plus
 * the requests TradeBizPDUtil builds from them, are saved to ProductDataPicker.
 */
package com.sybefen.plugin.crm.trade.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;
import com.sybefen.plugin.crm.trade.beans.GetTradeProductListResult;
import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;
import com.sybefen.plugin.crm.trade.beans.TradeProductRequest;
import com.sybefen.plugin.crm.trade.product.beans.SelectPDInfo;

import java.util.Date;
import java.util.List;

/**
 * 已选中的产品
 */
public class SelectedProductAct extends BaseActivity {

    public static final int KEY_REQUEST_SELECT_PRODUCT = 4234;

    /**
     * Extra holding the mode code: 0x001 for create, 0x002 for view and 0x003 for edit, as
     * parseIntent reads it back.
     */
    private static final String KEY_STATE_CODE = "state_code";
    /**
     * Extra holding the customer trade id; only the view and edit builders write it.
     */
    private static final String KEY_TRADE_ID = "trade_id";
    private String mTitle = "已选择产品";
    enum PageState {//当前页面状态
        create,
        view,
        edit
    }

    /**
     * Set by parseIntent; it decides whether the fragment is editable, which data source is
     * loaded, and whether finish saves anything.
     */
    private PageState mPageState;
    /**
     * Stays null in create mode, because only view and edit intents carry a trade id.
     */
    private String mCustomerTradeId;

    public static Intent getCreateIntent(Context context) {
        Intent intent = new Intent(context, SelectedProductAct.class);
        intent.putExtra(KEY_STATE_CODE, 0x001);
        return intent;
    }

    public static Intent getViewIntent(Context context, String customerTradeId) {
        Intent intent = new Intent(context, SelectedProductAct.class);
        intent.putExtra(KEY_STATE_CODE, 0x002);
        intent.putExtra(KEY_TRADE_ID, customerTradeId);
        return intent;
    }

    public static Intent getEditIntent(Context context, String tradeId) {
        Intent intent = new Intent(context, SelectedProductAct.class);
        intent.putExtra(KEY_STATE_CODE, 0x003);
        intent.putExtra(KEY_TRADE_ID, tradeId);
        return intent;
    }

    /**
     * With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is reused: activities above
     * it are cleared and the bundle arrives through onNewIntent instead of a fresh onCreate. A
     * null bundle simply adds no extras.
     */
    public static Intent getReuseIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SelectedProductAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxs_ac_trade_selected_product);
        // parseIntent must run first, because the title, the fragment and data loading all branch
        // on mPageState.
        parseIntent(getIntent());
        initTitleEx();
        initView();
        bindView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // View mode is read-only, so selection results are ignored there; a missing
        // "select_result" extra yields null, which handleSelectResult drops.
        if (intent == null || mPageState == PageState.view) {
            return;
        }
        SelectPDInfo selectPDInfo = (SelectPDInfo) intent.getSerializableExtra("select_result");

        handleSelectResult(selectPDInfo);
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An intent without a mode code is treated as create.
        int stateCode = intent.getIntExtra(KEY_STATE_CODE, 0x001);
        switch (stateCode) {
            case 0x001:
                mPageState = PageState.create;
                break;
            case 0x002:
                mPageState = PageState.view;
                mCustomerTradeId = intent.getStringExtra(KEY_TRADE_ID);
                break;
            case 0x003:
                mPageState = PageState.edit;
                mCustomerTradeId = intent.getStringExtra(KEY_TRADE_ID);
                break;
        }

    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        showNormalTitle();
    }

    private void showNormalTitle() {
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();
        mCommonTitleView.addLeftAction(R.drawable.crm_ic_back_title,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mCommonTitleView.setTitle(mTitle);
        // Only create and edit get the right-hand action that opens the full product list seeded
        // with the current selection.
        if (mPageState == PageState.create || mPageState == PageState.edit) {
            mCommonTitleView.addRightAction(R.drawable.duplicate_ky_import,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mFragment is assigned in initView, which onCreate runs right after
                            // initTitleEx, so it is set before any click can arrive.
                            List<TradeProductInfo> list = mFragment.getSelectedProducts();
                            Intent intent = AllProductAct.getIntent(mContext, list);
                            startActivity(intent);
                        }
                    });
        }
    }


    SelectedProductFrag mFragment;

    private void initView() {
        List<TradeProductInfo> addList = null;
        List<TradeProductInfo> selectList = null;
        // Local lists are used only outside view mode and only when ProductDataPicker holds data;
        // otherwise both stay null and the fragment starts empty.
        if (needLoadLocalData()) {
            addList = ProductDataPicker.getDeletedProducts();
            selectList = ProductDataPicker.getSelectedProducts();
        }

        // The fragment is editable in every mode except view.
        mFragment = SelectedProductFrag.newInstance(mPageState != PageState.view, addList, selectList);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ll_container, mFragment)
                .commit();
    }


    private void bindView() {

    }

    private void loadData() {
        if (needLoadRemoteData()) {
            showLoading();
            CustomerTradeService.getTradeProductList(mCustomerTradeId,
                    new WebApiExecutionCallback<GetTradeProductListResult>() {
                        @Override
                        public void completed(Date date, GetTradeProductListResult result) {
                            // A null result or product list leaves the fragment unchanged, but the
                            // loading indicator is dismissed either way.
                            if (result != null && result.mTradeProducts != null) {
                                mFragment.setTradeProducts(result.mTradeProducts);
                            }
                            dismissLoading();
                        }

                        public TypeReference<WebApiResponse<GetTradeProductListResult>> getTypeReference() {
                            return null;
                        }

                        public Class<GetTradeProductListResult> getTypeReferenceFHE() {
                            return GetTradeProductListResult.class;
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int i, String s) {
                            super.failed(failureType, i, s);
                            // The server message is toasted only when non-empty, while the error
                            // is always logged and the loading indicator dismissed.
                            if (!TextUtils.isEmpty(s)) {
                                ToastUtils.show(s);
                            }
                            FCLog.e("getTradeProductList error " + s);
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * 是否需要请求远程接口加载数据
     */
    private boolean needLoadRemoteData() {
        // View mode always fetches from the server, and local data wins in create and edit. With
        // no local data, create shows nothing, and edit fetches by trade id. For example, edit
        // with an empty picker returns true, while create with an empty picker returns false.
        if (mPageState == PageState.view) {
            return true;
        }
        if (ProductDataPicker.hasLocalData()) {//如果已选产品不为空
            return false;
        }

        if (mPageState == PageState.create) {
            return false;
        }
        return true;
    }

    /**
     * 是否需要加载本地数据
     */
    private boolean needLoadLocalData() {
        // The mirror of needLoadRemoteData: in create or edit mode with local data, the local
        // lists are used and no remote call is made.
        if (mPageState != PageState.view
                && ProductDataPicker.hasLocalData()) {//如果已选产品列表不为空才加载数据
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // The request list is built from the same deleted and selected lists that are saved
        // alongside it. The result intent carries no extras, only RESULT_OK, and setResult runs
        // before super.finish so that the result is delivered.
        if (mPageState != PageState.view) {//只有非查看状态才进行已选产品保存
            Intent intent = new Intent();
            List<TradeProductRequest> tradeProductRequests = TradeBizPDUtil.buildTradeProductRequests(
                    mFragment.getDeletedProducts(), mFragment.getSelectedProducts());
            ProductDataPicker.saveProducts(mFragment.getDeletedProducts(), mFragment.getSelectedProducts(),
                    tradeProductRequests);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }


    private void handleSelectResult(SelectPDInfo selectPDInfo) {
        // Null selection results are dropped without touching the fragment.
        if (selectPDInfo != null) {
            mFragment.updateSelectResult(selectPDInfo);
        }
    }

}
