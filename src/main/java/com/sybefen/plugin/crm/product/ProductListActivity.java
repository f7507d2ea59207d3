/*
 * Runs the product list screen: it hosts ProductListFragment and adds a category panel with a mask
 * behind it, plus a scan button in the title bar. A call to reverseClassifyFrag goes through
 * initProductClassify. The first call binds the panel views and asks GetProductClassifyPst to load
 * categories. When updateViews receives them, it builds ProductClassifyFrag and opens the panel. A
 * confirmed selection comes back through dataSelected, and onReset clears it; both forward the
 * result to the fragment's applyClassifyFilter. Scan results come back in onActivityResult and
 * open a detail screen or a list screen, depending on how many products were found.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.qr.QrCodeScanActivity;
import com.mibetra.fs.qr.QrCodeScanArgs;
import com.mibetra.fs.qr.QrScanProcessorHolder;
import com.sybefen.cmviews.CrumbWrapFragmentScrollViewBase;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.order.QrScanProductInfoProcessor;
import com.sybefen.plugin.crm.product.beans.PDClassifyResetEvent;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.selectobject.product.mvp.GetProductClassifyContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.GetProductClassifyPst;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class ProductListActivity extends CrmBaseListActivity implements GetProductClassifyContract.View<GetProductClassifyContract.Presenter> {
    private LinearLayout mProductClassifyLayout;
    private View mMaskView;
    private View mResetView;
    private View mConfirmView;
    private ProductClassifyFrag mProductClassifyFrag;
    /**
     * Full category list from the presenter; null until updateViews runs. Together with
     * mGetProductClassifySucc it decides whether initProductClassify must load again.
     */
    private List<ProductEnumDetailInfo> mProductClassifyDatas;
    /**
     * Categories last passed to the list fragment; set to null by onReset.
     */
    private List<ProductEnumDetailInfo> mSelectProductClassifyDatas;
    private ProductListFragment mFragment;
    private GetProductClassifyContract.Presenter mGetProductClassifyPresenter;
    /**
     * Set true in updateViews and false in getDataFail; while it is false, each
     * initProductClassify call starts a new network load.
     */
    private boolean mGetProductClassifySucc;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ProductListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared ProductClassifyPicker when the screen is created; updateViews refills
        // it later with setItems.
        ProductClassifyPicker.reset();
    }

    /**
     * 注册事件
     */
    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscribers = super.onGetEvents();
        return subscribers;
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        // Pure list with no view switch and the classify option shown.
        return new CrmListConfig.Builder().setPureList(true).setShowViewSwitch(false).setShowClassify(true).build();
    }

    @Override
    protected boolean needTitleBarAdd() {
        return false;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Product;
    }

    @Override
    protected String getSearchHint() {
        return getResources().getString(R.string.search_product);
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult getFiltersByTableNameResult) {
        startActivity(ProductSearchActivity.getIntent(this, getFiltersByTableNameResult));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.PRODUCT;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int containerId, GetFiltersByTableNameResult getFiltersByTableNameResult) {
        // Passes false for isPureList, whereas ProductSearchActivity creates the same fragment
        // with true.
        mFragment = ProductListFragment.newInstance(getFiltersByTableNameResult, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the replace go through even if it runs after the activity's
        // state has been saved.
        transaction.replace(containerId, mFragment).commitAllowingStateLoss();
        return mFragment;
    }

    @Override
    protected void registerAuthsForAdd() {

    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> allAuthEnums) {
        // No extra right-hand title buttons come from here; the scan action is added in
        // initTitleCommon instead.
        return null;
    }

    /**
     * Drops the first filter item named "Category", because categories are chosen through the
     * classify panel on this screen. The break is needed: removing from the list inside a for-each
     * and then continuing would throw ConcurrentModificationException.
     */
    @Override
    protected GetFiltersByTableNameResult resetFilters(GetFiltersByTableNameResult getFiltersByTableNameResult) {
        if (getFiltersByTableNameResult.filterItems != null) {
            for (FilterItemInfo filterItemInfo : getFiltersByTableNameResult.filterItems) {
                if (filterItemInfo.fieldName.equals("Category")) {
                    getFiltersByTableNameResult.filterItems.remove(filterItemInfo);
                    break;
                }
            }
        }
        return getFiltersByTableNameResult;
    }

    //反转分类界面的显示
    private boolean reverseClassifyVisibility() {
        if (mProductClassifyFrag == null) {//分类界面尚未创建，关闭选择界面
            if (mProductClassifyLayout != null) {
                mProductClassifyLayout.setVisibility(View.GONE);
            }
            if (mMaskView != null) {
                mMaskView.setVisibility(View.GONE);
            }
            return false;
        }
        if (mProductClassifyLayout != null && mProductClassifyLayout.getVisibility() == View.GONE) {
            mProductClassifyLayout.setVisibility(View.VISIBLE);
            mMaskView.setVisibility(View.VISIBLE);
            return true;
        } else {
            mProductClassifyLayout.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
            return false;
        }
    }

    //隐藏分类显示
    private void hideClassifyVisibility() {
        if (mProductClassifyLayout != null) {
            mProductClassifyLayout.setVisibility(View.GONE);
        }
        if (mMaskView != null) {
            mMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Used by onBackPressed to decide between closing the panel and finishing the screen.
     */
    private boolean isClassifyLayoutVisible() {
        return mProductClassifyLayout != null && mProductClassifyLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true only once categories have loaded successfully; otherwise it starts a load and
     * returns false. The view lookups and listeners are set up once, guarded by
     * mProductClassifyLayout being null, and the category fragment is also created only once.
     */
    private boolean initProductClassify() {
        if (mProductClassifyLayout == null) {
            mProductClassifyLayout = (LinearLayout) findViewById(R.id.view_classify);
            // An empty listener makes the panel consume taps, so they do not fall through to the
            // mask or the list below it.
            mProductClassifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //do nothing 消耗一下事件
                }
            });
            mMaskView = findViewById(R.id.view_mask);
            mMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mask is only shown together with the panel, so this toggle closes the
                    // panel; the classify button state is then refreshed.
                    reverseClassifyVisibility();
                    mCrmListActionBar.updateClassifyButton(true);
                }
            });
            mResetView = findViewById(R.id.btn_reset);
            mResetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BizHelper.trackListAction(getObjType(), BizAction.ProductClassifyReset);
                    // Reset is broadcast as a PDClassifyResetEvent instead of clearing the
                    // selection locally.
                    PublisherEvent.post(new PDClassifyResetEvent());
                }
            });
            mConfirmView = findViewById(R.id.btn_complete);
            mConfirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BizHelper.trackListAction(getObjType(), BizAction.ProductClassifyComplete);
                    // Confirmation is handed to the presenter; dataSelected is the view callback
                    // that applies a chosen selection.
                    mGetProductClassifyPresenter.confirmAction();
                    mCrmListActionBar.updateClassifyButton(true);
                }
            });
        }

        if (mGetProductClassifyPresenter == null) {
            mGetProductClassifyPresenter = new GetProductClassifyPst(this);
        }
        // Either nothing has loaded yet or the last load failed. The method starts a load and
        // returns false, and updateViews calls back into this method once data arrives.
        if (mProductClassifyDatas == null || !mGetProductClassifySucc) {
            mGetProductClassifyPresenter.loadNetData();
            return false;
        }
        if (mProductClassifyFrag == null && mProductClassifyDatas != null && mGetProductClassifySucc) {
            // Styles and binds the breadcrumb view that sits above the category fragment.
            CrumbWrapFragmentScrollViewBase crumbView = (CrumbWrapFragmentScrollViewBase) findViewById(R.id.crumb_view);
            crumbView.setLightColor(Color.parseColor("#999999"));
            crumbView.setDarkColor(Color.parseColor("#f09835"));
            crumbView.setCrumbStyle(R.drawable.crumb_arrow, 14f, FSScreen.dip2px(10));
            crumbView.bind(this, null, null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The root category fragment receives the full list; the other arguments are passed as
            // they stand.
            mProductClassifyFrag = ProductClassifyFrag.newInstance("", mProductClassifyDatas, true, -1);
            // The breadcrumb title is stored on the back stack entry added below.
            transaction.setBreadCrumbTitle("全部分类");
            transaction.add(R.id.classify_frag_container, mProductClassifyFrag);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        return true;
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
    public void updateViews(List<ProductEnumDetailInfo> enumDetailInfos) {
        // Stores the list and sets the success flag before calling initProductClassify, so that
        // call passes its guard and builds the fragment. reverseClassifyVisibility then opens the
        // panel, so a tap made while data was loading ends with the panel shown.
        ProductClassifyPicker.setItems(enumDetailInfos);
        mProductClassifyDatas = enumDetailInfos;
        mGetProductClassifySucc = true;
        // mProductClassifyLayout is already bound here, because the initProductClassify call that
        // started the load looked it up first.
        setPopWindowHeight(mProductClassifyDatas == null ? 0 : mProductClassifyDatas.size());//调整高度
        initProductClassify();
        reverseClassifyVisibility();

    }

    @Override
    public void dataSelected(List<ProductEnumDetailInfo> result) {
        mSelectProductClassifyDatas = result;
        mFragment.applyClassifyFilter(mSelectProductClassifyDatas);
        // The panel is open while the user confirms, so this toggle closes it after the list is
        // refreshed.
        reverseClassifyVisibility();
    }

    @Override
    public void onReset() {
        // Passing null clears the category filter. The panel is then hidden outright rather than
        // toggled.
        mSelectProductClassifyDatas = null;
        mFragment.applyClassifyFilter(mSelectProductClassifyDatas);
        hideClassifyVisibility();
    }

    @Override
    public void getDataFail(String msg, int eCode) {
        // Only the flag is cleared; the next initProductClassify call retries the load.
        mGetProductClassifySucc = false;
    }

    @Override
    public void setPresenter(GetProductClassifyContract.Presenter presenter) {
        mGetProductClassifyPresenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // If the panel is open, back closes it. Otherwise finish() ends the activity directly
        // instead of first popping the classify fragment's back stack entry.
        if (isClassifyLayoutVisible()) {
            hideClassifyVisibility();
        } else {
            finish();
        }
    }

    @Override
    public boolean reverseClassifyFrag() {
        // Returns true while categories are still loading; otherwise returns the panel visibility
        // after the toggle.
        if (!initProductClassify())
            return true;
        else {
            return reverseClassifyVisibility();
        }
    }

    @Override
    public void hideClassifyFrag() {
        hideClassifyVisibility();
    }

    private void setPopWindowHeight(int realCount) {//设置PopWindow显示高度
        ViewGroup.LayoutParams layoutParams = mProductClassifyLayout.getLayoutParams();
        // The panel height is set to a fixed 366 dp, converted to pixels.
        layoutParams.height = FSScreen.dip2px(366);
        mProductClassifyLayout.setLayoutParams(layoutParams);
    }

    /**
     * Passed to the scanner as the result code for its back button. onActivityResult only handles
     * RESULT_OK, so this code is ignored there.
     */
    private static final int SCAN_RESULT_CANCEL = 186;

    /**
     * Request code for the scan activity; onActivityResult does not check it.
     */
    private static final int GO_2_SCAN = 211;

    private void startBarScan() {
        QrCodeScanArgs args = new QrCodeScanArgs.Builder().setScanType(1).setBackBtnActivityResult(SCAN_RESULT_CANCEL).build();
        Intent intent = QrCodeScanActivity.getIntent(mContext, args);
        // Clears the shared processor holder before adding the product-info processor for this
        // scan.
        QrScanProcessorHolder.getInstance().clear();
        QrScanProcessorHolder.getInstance().addProcessor(new QrScanProductInfoProcessor());
        startActivityForResult(intent, GO_2_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Reads the scanned products from the "key_data" extra; a missing extra gives null,
            // which handleScanProductInfos ignores.
            List<ProductInfo> result = (List<ProductInfo>) (data.getSerializableExtra("key_data"));
            handleScanProductInfos(result);
        }
    }

    /**
     * A null or empty result does nothing. Exactly one product opens its detail screen, skipped if
     * that element is null. Two or more products open ProductScanListActivity with the whole list.
     */
    private void handleScanProductInfos(List<ProductInfo> scanResult) {
        if (scanResult == null) {
            return;
        }
        if (scanResult.size() == 1) {
            final ProductInfo info = scanResult.get(0);
            if (info != null) {
                startActivity(ProductDetailAct.getIntent(mContext, info.productID, info));
            }
        } else if (scanResult.size() > 1) {
            startActivity(ProductScanListActivity.getIntent(mContext, scanResult));
        }
    }

    @Override
    protected void initTitleCommon() {
        super.initTitleCommon();
        // Sets the title's middle area right margin to 0, then adds the scan icon as a right-hand
        // action.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommonTitleView.getMiddleLayout().getLayoutParams();
        layoutParams.rightMargin = 0;
        mCommonTitleView.getMiddleLayout().setLayoutParams(layoutParams);
        mCommonTitleView.addRightAction(R.drawable.fcrm_home_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizHelper.trackListAction(ServiceObjectType.Product, BizAction.ScanQuery);
                startBarScan();
            }
        });
    }
}
