/*
 * Runs a product picking screen. onCreate reads a SelectProductConfig and an optional price book
 * id from saved state or the launching intent, builds a MultiProductPicker, then shows either a
 * local-list fragment or the remote list fragment, plus a bottom bar fragment. Only remote mode
 * (mSelectLocal false) gets the presenter, filter decorator, classify button and search entry,
 * whose callbacks feed the presenter and list fragment. Confirm, a handler's go-on or a successful
 * search finish with RESULT_OK; cancel and back restore the picker and finish.
 */
package com.sybefen.plugin.crm.selectobject.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MultiPickerTemplate;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.selectobject.SelectObjFilterDecorator;
import com.sybefen.plugin.crm.selectobject.filter.SelectObjFilterContract;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.selectobject.product.fragment.NewSelectProductFrag;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectLocalProductFrag;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectProductBarFrag;
import com.sybefen.plugin.crm.selectobject.product.mvp.GetProductClassifyContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.SelectProductContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.SelectProductPstSpecial;
import com.sybefen.plugin.crm.selectobject.views.CommonSelectFilterView;

import de.greenrobot.event.core.ISubscriber;

import java.util.List;

public class NewSelectProductActivity extends BaseActivity implements SelectObjFilterContract.View, IBarConfirm, GetProductClassifyContract.View<GetProductClassifyContract.Presenter> {
    /**
     * Request code for SearchProductAct; onActivityResult closes this screen with RESULT_OK only
     * when a result with this code comes back OK.
     */
    private static final int SEARCH_REQUEST_CODE = 8624;
    public static final int SELECT_PRODUCT_REQUEST_CODE = 8649;
    /**
     * Key shared by the intent extra and the saved-state bundle; getIntent and onSaveInstanceState
     * write under it and initData reads it back from whichever source applies.
     */
    private static final String KEY_CRM_PD_CONFIG = "key_crm_pd_config";
    private static final String KEY_PRICE_BOOK_ID = "key_price_book_id";
    /**
     * Rebuilt in every onCreate by initData; restore() is called on it before cancel or back close
     * the screen, and onResume passes it to MOPController.clearTop.
     */
    protected MultiProductPicker mPicker;

    private NewSelectProductFrag mFrag;
    private SelectLocalProductFrag mLocalFrag;
    private SelectProductBarFrag mBarFrag;
    /**
     * Assigned only by initPresenter, which runs only when mConfig.mSelectLocal is false, so the
     * filter callbacks that use it belong to remote mode.
     */
    private SelectProductContract.Presenter mPresenter;
    private SelectObjFilterDecorator mSOFDecorator;
    /**
     * Created on the first classify tap; later taps call updateVisibility, and onBackPressed asks
     * it to dismiss before leaving.
     */
    private ProductClassifyDecorator mPCDecorator;
    private SelectProductConfig mConfig;

    /**
     * Stays null when the first getIntent overload launched the screen; passed to the presenter
     * and to the search screen.
     */
    private String mPriceBookId;
    private SizeControlTextView mTitleView;
    private RelativeLayout mTitleMiddleLayout;
    /**
     * Right-aligned row inside the title middle; addFilterView puts the filter view here when the
     * title's right layout already has children.
     */
    private LinearLayout mTitleMiddleExtendLayout;
    private String mTitle;

    /**
     * Returns null when either argument is null, so callers must check before starting the
     * activity; this overload sets no price book id.
     */
    public static Intent getIntent(Context context, SelectProductConfig config) {
        Intent intent = null;
        if (context == null || config == null) {
            return intent;
        }

        intent = new Intent(context, NewSelectProductActivity.class);
        intent.putExtra(KEY_CRM_PD_CONFIG, config);
        return intent;
    }

    /**
     * Same null rule as the other overload; priceBookId is stored as given, including null.
     */
    public static Intent getIntent(Context context, SelectProductConfig config, String priceBookId) {
        Intent intent = null;
        if (context == null || config == null) {
            return intent;
        }

        intent = new Intent(context, NewSelectProductActivity.class);
        intent.putExtra(KEY_CRM_PD_CONFIG, config);
        intent.putExtra(KEY_PRICE_BOOK_ID, priceBookId);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that initData, which prefers the bundle over the intent, restores the same
        // config and price book id after recreation.
        outState.putSerializable(KEY_CRM_PD_CONFIG, mConfig);
        outState.putSerializable(KEY_PRICE_BOOK_ID, mPriceBookId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_product);

        // Must run first: it sets mConfig and mTitle, which initView and initPresenter read; when
        // the config is missing, no view, fragment or presenter is built.
        initData(savedInstanceState);
        if (mConfig != null) {
            initView();
            // Local mode shows the config's own list, so it needs neither the presenter nor the
            // classify picker reset.
            if (!mConfig.mSelectLocal) {
                initPresenter();
                ProductClassifyPicker.reset();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MOPController.clearTop((MultiPickerTemplate) mPicker);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a title middle of centered text plus a right-aligned extension row, then adds cancel
     * and, in remote mode, the classify and search actions; it reads mConfig, so it runs only
     * after initData found a config.
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mTitleMiddleLayout = new RelativeLayout(mContext);
        mTitleMiddleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleMiddleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleView = new SizeControlTextView(mContext);
        mTitleView.setTextColor(Color.parseColor("#FFFFFF"));
        mTitleView.setMaxWidth(FSScreen.dip2px(180));
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleView.setLayoutParams(params);

        mTitleMiddleExtendLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTitleMiddleExtendLayout.setLayoutParams(layoutParams);
        mTitleMiddleExtendLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleMiddleExtendLayout.setOrientation(LinearLayout.HORIZONTAL);

        mTitleMiddleLayout.addView(mTitleView);
        mTitleMiddleLayout.addView(mTitleMiddleExtendLayout);

        mCommonTitleView.setMiddleView(mTitleMiddleLayout);
        mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls restore() on the picker before finishing. The back key calls it
                // too.
                setResult(RESULT_CANCELED);
                mPicker.restore();
                finish();
            }
        });

        // Local mode hides the search bar and gets no classify button.
        if (!mConfig.mSelectLocal) {
            mCommonTitleView.addRightAction(R.drawable.classify_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizHelper.trackModuleAction("Select", "Product", BizAction.Classify);
                    // The first tap builds the decorator with this activity as both arguments;
                    // later taps only toggle its visibility.
                    if (mPCDecorator == null) {
                        mPCDecorator = new ProductClassifyDecorator(NewSelectProductActivity.this, NewSelectProductActivity.this);
                    } else {
                        mPCDecorator.updateVisibility();
                    }
                }
            });
            findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search screen gets the same config and price book id; its OK result also
                    // closes this screen via onActivityResult.
                    startActivityForResult(SearchProductAct.getIntent(mContext, mConfig, mPriceBookId), SEARCH_REQUEST_CODE);
                }
            });
        } else {
            findViewById(R.id.search_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        return super.onGetEvents();
    }

    /**
     * The saved bundle wins over the intent; the title falls back to R.string.product_select_hint
     * when the config is null or its title is empty, and the picker is created even when mConfig
     * is null.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mConfig = (SelectProductConfig) savedInstanceState.getSerializable(KEY_CRM_PD_CONFIG);
            mPriceBookId = savedInstanceState.getString(KEY_PRICE_BOOK_ID);
        } else {
            mConfig = (SelectProductConfig) getIntent().getSerializableExtra(KEY_CRM_PD_CONFIG);
            mPriceBookId = getIntent().getStringExtra(KEY_PRICE_BOOK_ID);
        }

        if (mConfig != null && !TextUtils.isEmpty(mConfig.mTitle)) {
            mTitle = mConfig.mTitle;
        } else {
            mTitle = getString(R.string.product_select_hint);
        }
        mPicker = new MultiProductPicker();
        mPicker.initPicker(mConfig);
    }

    /**
     * Puts either the local fragment or NewSelectProductFrag into frag_container, then the bar
     * fragment into bottom_fragment; commitAllowingStateLoss lets these commits go through even
     * after state was saved.
     */
    private void initView() {
        initTitleEx();
        updateTitle(mTitle);
        if (mConfig.mSelectLocal) {
            mLocalFrag = SelectLocalProductFrag.newInstance(mConfig.mLocalList, mConfig.mOnlyChooseOne, mConfig.mEditable, mConfig);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mLocalFrag).commitAllowingStateLoss();
            //加载本地列表
        } else {
            mFrag = NewSelectProductFrag.newInstance(mConfig);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mFrag).commitAllowingStateLoss();
        }
        mBarFrag = SelectProductBarFrag.newInstance(mConfig);
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_fragment, mBarFrag).commitAllowingStateLoss();
        mBarFrag.highlighted = true;
    }


    @Override
    public void updateTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Must follow initView, because the presenter is bound to mFrag; this activity is handed to
     * the filter decorator as its SelectObjFilterContract.View, for CoreObjType.Product.
     */
    private void initPresenter() {
        mPresenter = new SelectProductPstSpecial(this, mFrag, mConfig);
        mPresenter.updatePriceBookId(mPriceBookId);
        mSOFDecorator = new SelectObjFilterDecorator(this, this, CoreObjType.Product);
        mSOFDecorator.start();
    }

    /**
     * With a select handler in the config, the handler gets the static selected list from
     * MultiProductPicker and decides: notifyGoOn finishes with RESULT_OK, notifyKeep does nothing
     * and leaves the screen open. Without a handler the screen finishes with RESULT_OK at once.
     */
    @Override
    public void onClickConfirm(View v) {
        if (mConfig.mISelectHandler != null) {
            mConfig.mISelectHandler.onClickConfirm(MultiProductPicker.getSelectedListLP(), new CrmObjectSelectConfig.ISelectHandleCallBack() {
                @Override
                public void notifyGoOn() {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void notifyKeep() {

                }

                @Override
                public FragmentActivity getActivity() {
                    return mContext;
                }
            }, "");
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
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
    public void updateViews(List<ProductEnumDetailInfo> list) {

    }

    /**
     * Classify choices go to the remote list fragment; onReset passes null to clear them.
     */
    @Override
    public void dataSelected(List<ProductEnumDetailInfo> list) {
        mFrag.setEnumDetails(list);
    }

    @Override
    public void onReset() {
        mFrag.setEnumDetails((List<ProductEnumDetailInfo>) null);
    }

    @Override
    public void getDataFail(String msg, int result) {

    }

    @Override
    public void setPresenter(GetProductClassifyContract.Presenter presenter) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open classify panel; only when there is no decorator or nothing was
        // dismissed does it restore the picker and finish, without setting a result.
        if (mPCDecorator == null || !mPCDecorator.dismissIfShowing()) {
            mPicker.restore();
            finish();
        }
    }

    @Override
    public void updateFilterDatas(List<FilterMainInfo> _filterInfos) {
    }

    /**
     * Filter loading shows the common loading indicator; success and failure both just dismiss it.
     */
    @Override
    public void startGetFilterData() {
        showLoading();
    }

    @Override
    public void getFilterDataSucc() {
        dismissLoading();
    }

    @Override
    public void getFilterDataFail(String msg) {
        dismissLoading();
    }

    @Override
    public void addFilterView(CommonSelectFilterView filterView) {
        // Placement depends on the title's right layout: with count > 0, for example 1, the view
        // goes first in mTitleMiddleExtendLayout; with count 0 it is appended to the right layout
        // at index 0.
        if (filterView != null) {
            int count = mCommonTitleView.getRightLayout().getChildCount();
            if (count > 0) {
                mTitleMiddleExtendLayout.addView(filterView, 0);
            } else {
                mCommonTitleView.getRightLayout().addView(filterView, count);
            }
        }
    }

    @Override
    public void updateSelectedFilterData(FilterMainInfo info) {
        // A null info is ignored; otherwise the presenter takes the new filter before the fragment
        // refreshes, so the refresh uses it.
        if (info != null) {
            mPresenter.updateSelectType(info);
            mFrag.startRefresh();
        }
    }
}
