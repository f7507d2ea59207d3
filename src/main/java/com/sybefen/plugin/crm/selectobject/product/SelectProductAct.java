/*
 * Hosts a product picker screen driven by a SelectProductConfig carried in the launching Intent.
 * onCreate reads the config, places either a local-list fragment or a remote product fragment in
 * the main container, adds a bottom bar fragment, and builds a presenter that prepares the shared
 * picker. A category title action lazily binds a category panel and loads categories through
 * GetProductClassifyPst. When the load succeeds it adds a category fragment with a breadcrumb
 * view, and the categories the user picks are pushed into the product fragment as a filter.
 * Confirming, or a successful search, finishes with RESULT_OK; cancel and back restore the picker
 * before finishing.
 */
package com.sybefen.plugin.crm.selectobject.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.cmviews.CrumbWrapFragmentScrollViewBase;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.ProductClassifyFrag;
import com.sybefen.plugin.crm.product.beans.PDClassifyResetEvent;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectLocalProductFrag;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectProductBarFrag;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectProductFrag;
import com.sybefen.plugin.crm.selectobject.product.mvp.GetProductClassifyContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.SelectProductContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.GetProductClassifyPst;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.MultiProductPicker;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.SelectProductPstSpecial;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

/**
 * 选择产品
 */
public class SelectProductAct extends BaseActivity implements IBarConfirm, GetProductClassifyContract.View<GetProductClassifyContract.Presenter> {

    /**
     * Public request code that callers can use when starting this screen for a result.
     */
    public static final int SELECT_PRODUCT_REQUEST_CODE = 8649;

    /**
     * Extra key for the serialized config, used both in the launching Intent and in saved instance
     * state; parseIntent reads it only from the Intent.
     */
    private static final String KEY_CRM_PD_CONFIG = "key_crm_pd_config";

    /**
     * Request code for SearchProductAct; onActivityResult matches it to close this screen after a
     * successful search.
     */
    private static final int SEARCH_REQUEST_CODE = 8624;
    /**
     * Stays null when the Intent lacks the config; onCreate then skips view and presenter setup,
     * and later members that read it assume it is set.
     */
    SelectProductConfig mConfig;
    SelectProductContract.Presenter mPresenter;
    /**
     * 产品分类P
     */
    GetProductClassifyContract.Presenter mGetProductClassifyPresenter;
    private String mTitle;

    private SelectProductBarFrag mBarFrag;

    private SelectProductFrag mFrag;
    //选择本地产品
    private SelectLocalProductFrag mLocalFrag;

    private ProductClassifyFrag mProductClassifyFrag;

    /**
     * Filled by updateViews; together with mGetProductClassifySucc it decides whether
     * initProductClassify reloads categories or builds the category fragment.
     */
    private List<ProductEnumDetailInfo> mProductClassifyDatas;
    /**
     * Current category filter; set by dataSelected and cleared to null by onReset.
     */
    private List<ProductEnumDetailInfo> mSelectProductClassifyDatas;
    //请求是否成功
    private boolean mGetProductClassifySucc;
    private LinearLayout mProductClassifyLayout;
    private View mMaskView, mResetView, mConfirmView;


    /**
     * Returns null when either argument is null, so callers must check before starting the
     * activity.
     */
    public static Intent getIntent(Context context, SelectProductConfig config) {
        if (context == null || config == null)
            return null;
        Intent intent = new Intent(context, SelectProductAct.class);
        intent.putExtra(KEY_CRM_PD_CONFIG, config);
        return intent;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_CRM_PD_CONFIG, mConfig);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_product);
        // The Intent must be parsed first because initView reads mConfig and mTitle.
        parseIntent(getIntent());
        if (mConfig != null) {
            initView();
            // Runs after initView because the presenter takes mFrag, which initView creates only
            // in remote mode.
            initPresenter();
            // The picker is released and then prepared from this config, and the category picker
            // is reset, so each opening starts from this config's state.
            mPresenter.releasePickerRes();
            mPresenter.preparePicker(mConfig);
            ProductClassifyPicker.reset();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();

        // Cancel sets RESULT_CANCELED and restores the picker before finishing, matching the back
        // path in onBackPressed.
        mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                mPresenter.restorePicker();
                finish();
            }
        });

        // The category action and the search bar exist only for the remote list; in local mode the
        // search bar is hidden.
        if (!mConfig.mSelectLocal) {
            mCommonTitleView.addRightAction("分类", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the first tap no categories are loaded, so initProductClassify starts a
                    // load and the toggle keeps the panel hidden; updateViews later builds the
                    // fragment and toggles it visible.
                    initProductClassify();
                    reverseClassifyVisibility();
                }
            });
            final View search = findViewById(R.id.search_layout);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outcome of the search screen is handled in onActivityResult.
                    startActivityForResult(SearchProductAct.getIntent(mContext, mConfig), SEARCH_REQUEST_CODE);
                }
            });
        } else {
            final View search = findViewById(R.id.search_layout);
            search.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        return super.onGetEvents();
    }

    @Override
    protected Object getEventsListenerObj() {
        return super.getEventsListenerObj();
    }

    //解析参数
    private void parseIntent(Intent intent) {
        if (intent != null) {
            // The title falls back to the product_select_hint string when the config is missing or
            // its title is empty.
            this.mConfig = (SelectProductConfig) intent.getSerializableExtra(KEY_CRM_PD_CONFIG);
            if (mConfig != null && !TextUtils.isEmpty(mConfig.mTitle)) {
                this.mTitle = mConfig.mTitle;
            } else {
                this.mTitle = getString(com.sybefen.plugin.crm.R.string.product_select_hint);
            }
        }
    }

    private void initView() {
        initTitleEx();
        updateTitle(this.mTitle);
        // Exactly one of mLocalFrag and mFrag is created; in local mode mFrag stays null.
        if (mConfig.mSelectLocal) {
            mLocalFrag = SelectLocalProductFrag.newInstance(mConfig.mLocalList, mConfig.mOnlyChooseOne, mConfig.mEditable);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mLocalFrag).commitAllowingStateLoss();
        } else {
            mFrag = SelectProductFrag.newInstance(mConfig);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mFrag).commitAllowingStateLoss();
        }

        this.mBarFrag = SelectProductBarFrag.newInstance(mConfig);
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_fragment, mBarFrag).commitAllowingStateLoss();
    }

    /**
     * 初始化P
     */
    private void initPresenter() {
        mPresenter = new SelectProductPstSpecial(this, mFrag, mConfig);
    }

    @Override
    public void onClickConfirm(View view) {
        // With a handler set, the handler decides: notifyGoOn finishes with RESULT_OK, while
        // notifyKeep leaves the screen open. It receives the picked products from
        // MultiProductPicker and an empty field name.
        if (mConfig.mISelectHandler != null) {
            mConfig.mISelectHandler.onClickConfirm(MultiProductPicker.getPickedProducts(), new CrmObjectSelectConfig.ISelectHandleCallBack() {
                @Override
                public void notifyGoOn() {
                    SelectProductAct.this.setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void notifyKeep() {

                }

                @Override
                public FragmentActivity getActivity() {
                    return SelectProductAct.this.mContext;
                }
            }, "");
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful search also closes this screen with RESULT_OK; a cancelled search or any
        // other request code leaves it open.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * 逆转产品分类view选择器的显示状态
     */
    final void reverseClassifyVisibility() {
        // Until the category fragment exists, the panel and mask are forced hidden; after that,
        // both toggle together based on the panel's current visibility.
        if (mProductClassifyFrag == null) {
            if (mProductClassifyLayout != null)
                mProductClassifyLayout.setVisibility(View.GONE);
            if (mMaskView != null)
                mMaskView.setVisibility(View.GONE);
        } else {
            if (mProductClassifyLayout != null && mProductClassifyLayout.getVisibility() == View.GONE) {
                mProductClassifyLayout.setVisibility(View.VISIBLE);
                mMaskView.setVisibility(View.VISIBLE);
            } else {
                mProductClassifyLayout.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Hides the panel and mask unconditionally; each is skipped if it is not bound yet.
     */
    private void hideClassifyVisibility() {
        if (mProductClassifyLayout != null)
            mProductClassifyLayout.setVisibility(View.GONE);
        if (mMaskView != null)
            mMaskView.setVisibility(View.GONE);
    }

    private boolean isClassifyLayoutVisible() {
        // Only VISIBLE counts, so an unbound panel or an INVISIBLE one reports false.
        if (mProductClassifyLayout != null && mProductClassifyLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 初始化产品分类view
     */
    final void initProductClassify() {
        // A null layout marks the first call, so views and listeners are bound only once.
        if (mProductClassifyLayout == null) {
            mProductClassifyLayout = (LinearLayout) findViewById(R.id.view_classify);
            // The empty listener makes the panel clickable, so taps on it are consumed and do not
            // reach views beneath it.
            mProductClassifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            mMaskView = findViewById(R.id.view_mask);
            // Tapping the mask runs the toggle, which closes an open panel.
            mMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reverseClassifyVisibility();
                }
            });

            mResetView = findViewById(R.id.btn_reset);
            mResetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PDClassifyResetEvent reset = new PDClassifyResetEvent();
                    PublisherEvent.post(reset);
                }
            });
            mConfirmView = findViewById(R.id.btn_complete);
            mConfirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGetProductClassifyPresenter.confirmAction();
                }
            });
        }

        // Created once; setPresenter can also replace it.
        if (mGetProductClassifyPresenter == null)
            mGetProductClassifyPresenter = new GetProductClassifyPst(this, this);

        // Reloads when no data exists or the last load failed. Once a load succeeds, the fragment
        // is built only once. For example, first tap loads, then updateViews sets data and the
        // success flag and calls back here, which builds the fragment; later taps only toggle.
        if (mProductClassifyDatas == null || !mGetProductClassifySucc) {
            mGetProductClassifyPresenter.loadNetData();
        } else if (mProductClassifyFrag == null && mProductClassifyDatas != null && mGetProductClassifySucc) {
            CrumbWrapFragmentScrollViewBase composeShowView = (CrumbWrapFragmentScrollViewBase) findViewById(R.id.crumb_view);
            composeShowView.setLightColor(Color.parseColor("#999999"));
            composeShowView.setDarkColor(Color.parseColor("#f09835"));
            composeShowView.setCrumbStyle(R.drawable.crumb_arrow, 14, FSScreen.dip2px(8));
            // The breadcrumb view is styled and bound before the category fragment is added, so it
            // can track the back stack entry.
            composeShowView.bind(SelectProductAct.this, null, null);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            mProductClassifyFrag = ProductClassifyFrag.newInstance("", mProductClassifyDatas, true, -1);
            fragmentTransaction.setBreadCrumbTitle("全部分类");
            fragmentTransaction.add(R.id.classify_frag_container, mProductClassifyFrag);
            // Added to the back stack with a breadcrumb title so the crumb view shows the root
            // category level.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void updateViews(List<ProductEnumDetailInfo> datas) {
        // Stores the items in ProductClassifyPicker, marks the load as successful, sizes the
        // panel, then builds the fragment and shows the panel.
        ProductClassifyPicker.setItems(datas);
        this.mProductClassifyDatas = datas;
        mGetProductClassifySucc = true;
        this.setPopWindowHeight(datas == null ? 0 : datas.size());
        initProductClassify();
        reverseClassifyVisibility();
    }

    @Override
    public void dataSelected(List<ProductEnumDetailInfo> datas) {
        this.mSelectProductClassifyDatas = datas;
        // Passes the chosen categories to the product fragment as a filter, then toggles the open
        // panel closed.
        mFrag.setEnumDetailList(mSelectProductClassifyDatas);
        reverseClassifyVisibility();
    }

    @Override
    public void onReset() {
        mSelectProductClassifyDatas = null;
        // Passing null clears the product fragment's category filter.
        mFrag.setEnumDetailList(mSelectProductClassifyDatas);
        hideClassifyVisibility();
    }

    @Override
    public void getDataFail(String errMsg, int errCode) {
        // Clearing the flag makes the next category tap retry the load.
        mGetProductClassifySucc = false;
    }


    @Override
    public void setPresenter(GetProductClassifyContract.Presenter presenter) {
        this.mGetProductClassifyPresenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category panel; otherwise it restores the picker and finishes
        // without setting a result.
        if (isClassifyLayoutVisible()) {
            hideClassifyVisibility();
        } else {
            if (mPresenter != null)
                mPresenter.restorePicker();
            finish();
        }
    }

    private void setPopWindowHeight(int count) {
        ViewGroup.LayoutParams layoutParams = mProductClassifyLayout.getLayoutParams();
        // The panel height is a fixed 366dp converted to pixels.
        layoutParams.height = FSScreen.dip2px(366);
        mProductClassifyLayout.setLayoutParams(layoutParams);
    }

}
