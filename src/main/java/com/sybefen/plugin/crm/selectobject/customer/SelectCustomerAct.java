/*
 * Screen for picking customers from a list or a map, backed by a shared picker that is found
 * through a counter carried in the intent and in saved state. onCreate reads the config and
 * counter, obtains the picker, builds the title bar with a filter button and bottom bar, and then
 * creates the presenter. When setPresenter runs it requests sort and filter items, and only a
 * successful answer loads the list fragment. Customer clicks toggle picks in the picker, and the
 * bottom bar reads its summary through IBarAction. finishAct writes the selection into the result
 * under one of two keys chosen by the entry point, restoring the picker first on cancel.
 */
package com.sybefen.plugin.crm.selectobject.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.customer.CrmCustomerPicker;
import com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer;
import com.mibetra.fs.pluginapi.crm.old_beans.SelectCustomer;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.AssociateCustomerUtils;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonlist.CustomFilterActivity;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.customer.event.CustomerAddSuccessEvent;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.filterviews.CommonFilterView;
import com.sybefen.plugin.crm.metadata.customer.AddCustomerController;
import com.sybefen.plugin.crm.selectobject.customer.contract.FilterCallback;
import com.sybefen.plugin.crm.selectobject.customer.contract.IBarAction;
import com.sybefen.plugin.crm.selectobject.customer.contract.SelectCustomerContract;
import com.sybefen.plugin.crm.selectobject.customer.controller.SelectCustomerPresenter;
import com.sybefen.plugin.crm.selectobject.selectedpage.customer.CustomerSelectedAct;
import com.sybefen.plugin.crm.selectobject.views.CommonSelectFilterView;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 外勤选择客户 选择客户页面 选择客户功能共性 新建客户的新增功能在此处 筛选、 搜索、新建、列表展示、 底部栏（已选客户、确定按钮）
 */

public class SelectCustomerAct extends BaseActivity implements View.OnClickListener, CommonFilterView.Callback, ISelectCustomerAction, FilterCallback, IBarAction, SelectCustomerContract.View {

    /**
     * Used both as the launching intent extra and as the saved-state key, so initData reads the
     * config the same way on first start and on recreation.
     */
    public static final String KEY_SELECT_CONFIG = "selectVisitCustomerConfig";//标记选择
    /**
     * Result extra for non-outdoor entries; finishAct stores the picker's selected CustomerInfo
     * list under it.
     */
    public static final String KEY_SELECT_CUSTOMER_FOR_CRM = "key_selected_customer_for_crm";
    /**
     * Result extra for outdoor entries; finishAct stores a SelectCustomer built by
     * getSelectCustomer under it.
     */
    public static final String KEY_SELECT_CUSTOMER_FOR_OUTDOOR = "selectVisitCustomer";
    /**
     * May be null; getGeography, isSingleMode and isFromOutdoor then give no geography,
     * multi-select and non-outdoor.
     */
    private SelectVisitCustomerConfig mSelectConfig;//选择的状态 mSelectConfig.mSelectEntry==outdoor 外勤
    private ImageView mSwitchIv;//切换 地图
    /**
     * Stays null until loadFragment or onViewSwitchClick creates it, so event and filter handlers
     * null-check it.
     */
    private SelectCustomerFrag mFrag;//选择客户 页面
    private SelectMapCustomerFrag mMapFrag;
    private CommonSelectFilterView mFilterBtn;
    /**
     * Flipped only by onViewSwitchClick; decides which fragment gets filter changes and is passed
     * to the search screen.
     */
    private boolean mIsMapView = false;//是否是地图模式
    private CustomFilterType mCustomFilterType = CustomFilterType.CUSTOMER;

    private static final int GO_2_ADD_CUSTOMER = 1991;
    private static final int GO_2_EDIT_FILTER = 1211;
    private static final int GO_2_SEARCH_CUSTOMER = 1121;
    /**
     * Key that links this screen, the search screen and the selected-list screen to the same
     * picker; saved in onSaveInstanceState so recreation finds the same picker.
     */
    private MOPCounter mCounter;
    private CrmCustomerPicker mPicker;
    private SelectCustomerContract.Presenter mPresenter;

    /**
     * The counter comes from a new field picker; initPicker replaces it with a new customer
     * picker's counter if no CrmCustomerPicker is found under it.
     */
    public static Intent getIntent(Context context, SelectVisitCustomerConfig config) {
        Intent intent = new Intent(context, SelectCustomerAct.class);
        intent.putExtra(KEY_SELECT_CONFIG, config);
        intent.putExtra("key_counter", MOPController.newCrmObjFieldPicker().mCounter);
        return intent;
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected List<ISubscriber> onGetEvents() { // 订阅添加客户成功消息
        List<ISubscriber> subscribers = new ArrayList<>();
        subscribers.add(new MainSubscriber<CustomerAddSuccessEvent>() {
            @Override
            public void onEventMainThread(CustomerAddSuccessEvent event) {
                // The new customer goes only to the visible fragment: the list refreshes, the map
                // searches again. If neither is visible, the id is dropped.
                if (mFrag != null && mFrag.isVisible()) {
                    mFrag.setPendingCustomerId(event.customerId);
                    mFrag.startRefresh();
                } else if (mMapFrag != null && mMapFrag.isVisible()) {
                    mMapFrag.setPendingCustomerId(event.customerId);
                    mMapFrag.searchCustomersAroundCenter();
                }
            }
        });
        return subscribers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_select_customer);
        // initData must run before initPicker, because the picker lookup uses mCounter and the
        // picker is initialised with mSelectConfig.
        initData(savedInstanceState); // 1.获取配置参数;2.初始化选择器
        initPicker();
        initView();
        // Comes after initView because setSortAndFilterItems binds data into mFilterBtn, which
        // initTitleEx creates.
        mPresenter = new SelectCustomerPresenter(this);
    }

    private void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so values come from the intent; otherwise they come
        // from what onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                mSelectConfig = (SelectVisitCustomerConfig) getIntent().getSerializableExtra(KEY_SELECT_CONFIG);//获取跳转时传递的 选择客户设置
                mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
            }
        } else {
            mSelectConfig = (SelectVisitCustomerConfig) savedInstanceState.getSerializable(KEY_SELECT_CONFIG);
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys mirror those read in initData; without the counter a recreated screen would
        // lose its link to the picker.
        outState.putSerializable(KEY_SELECT_CONFIG, mSelectConfig);
        outState.putSerializable("key_counter", mCounter);
    }

    private void initView() {
        initTitleEx();
        findViewById(R.id.search_layout).setOnClickListener(this);
        mSwitchIv = (ImageView) findViewById(R.id.switch_view);
        mSwitchIv.setOnClickListener(this);
        // Single mode has no bottom bar, because the first customer click already finishes the
        // screen.
        if (!isSingleMode()) {
            addBottomBarFrag();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("选择客户");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, this).setId(R.id.act_title_back_view);
        mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, this).setId(R.id.act_title_add_view);

        mFilterBtn = new CommonSelectFilterView(mContext);
        mFilterBtn.setCallback(this);
        // Index 0 puts the filter button first in the right layout, before the add action added
        // just above.
        mCommonTitleView.getRightLayout().addView(mFilterBtn, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:    //搜索
                // The search screen gets the mode, config and counter so it works on the same
                // picker; its RESULT_OK also finishes this screen in onActivityResult.
                startActivityForResult(SearchCustomerAct.getIntent(this, mIsMapView, mSelectConfig, mCounter), GO_2_SEARCH_CUSTOMER);
                break;
            case R.id.act_title_back_view:
                finishAct(RESULT_CANCELED);
                break;
            case R.id.switch_view://是否是地图模式
                onViewSwitchClick();
                break;
            case R.id.act_title_add_view:   //创建客户
                AddCustomerController.showAddCustomerForResult(this, this, GO_2_ADD_CUSTOMER);
                break;
            default:
                break;
        }
    }


    /**
     * Creates either missing fragment, then hides the current one and either shows the other and
     * tells it to reload, or adds it to the container the first time. Example: starting in list
     * mode, the first tap sets mIsMapView to true, hides mFrag and adds mMapFrag; the second tap
     * hides the map, shows mFrag and calls startRefresh.
     */
    private void onViewSwitchClick() {
        if (mFrag == null) {
            mFrag = SelectCustomerFrag.newInstance(false, getGeography(), mSelectConfig);
        }
        if (mMapFrag == null) {
            mMapFrag = SelectMapCustomerFrag.newInstance(false, mSelectConfig);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mIsMapView) {
            mIsMapView = false;
            mSwitchIv.setImageResource(R.drawable.crm_map_listview_flag);
            if (mMapFrag.isAdded()) {
                transaction.hide(mMapFrag);
            }
            if (mFrag.isAdded()) {
                transaction.show(mFrag);
                mFrag.startRefresh();
            } else {
                transaction.add(R.id.container, mFrag);
            }
        } else {
            mIsMapView = true;
            mSwitchIv.setImageResource(R.drawable.crm_listview_flag);
            if (mFrag.isAdded()) {
                transaction.hide(mFrag);
            }
            if (mMapFrag.isAdded()) {
                transaction.show(mMapFrag);
                mMapFrag.searchCustomersAroundCenter();
            } else {
                transaction.add(R.id.container, mMapFrag);
            }
        }
        // State loss is allowed so a switch that lands after onSaveInstanceState does not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses the counter if present, otherwise the counter of a new visit action picker, and looks
     * up a CrmCustomerPicker under it. If the lookup returns null, a new customer picker is
     * created and its counter adopted so later screens share it. Either way the picker is then
     * initialised with the config.
     */
    private void initPicker() {
        if (mCounter == null) {
            mCounter = MOPController.newCrmVisitActionPicker().mCounter;
        }
        mPicker = MOPController.obtainPickerByCounter(mCounter, CrmCustomerPicker.class);
        if (mPicker == null) {
            mPicker = MOPController.newCrmCustomerPicker();
            mCounter = mPicker.mCounter;
        }
        mPicker.initPicker(mSelectConfig);
    }

    @Override
    public void go2SelectedAct() {
        // Passing mCounter lets the selected-customers screen read and change the same picker.
        startActivity(CustomerSelectedAct.getIntent(SelectCustomerAct.this, "已选客户", mCounter));
    }

    @Override
    public String getShowStr() {
        String des = "";
        if (mPicker == null) {
            return des;
        }
        int selectCount = mPicker.getSelectedCount();
        if (selectCount == 0) {
            des = "";
        } else if (selectCount == 1) {
            des = mPicker.getSelectedList().get(0).name;
        } else {
            des = selectCount + "个客户";
        }
        return des;
    }

    @Override
    public void addObserver(DataSetObserver observer) {
        // Registration on the picker lets the bottom bar refresh on every pick change; with no
        // picker it is a silent no-op.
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
    public void onClickConfirm(View v) {
        // Confirm keeps the current picks; only RESULT_CANCELED restores the picker in finishAct.
        finishAct(RESULT_OK);
    }

    /**
     * 筛选
     */

    @Override
    public void setPresenter(SelectCustomerContract.Presenter presenter) {
        // Replaces the presenter created in onCreate and immediately asks it for filter items for
        // mCustomFilterType.
        mPresenter = presenter;
        getSortAndFilterItems();
    }

    @Override
    public void setSortAndFilterItems(boolean success, GetFiltersByTableNameResult result) {
        // On failure nothing is bound and no list fragment is loaded, so the container stays empty
        // until a later successful call.
        if (success) {
            mFilterBtn.bindFilterData(result.filterMains, result.filterItems);
            loadFragment();
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    private void loadFragment() {
        // After recreation the container may already hold the list fragment; reusing it avoids
        // stacking a second copy. Anything else there is replaced, which matches mIsMapView
        // starting as false.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && fragment instanceof SelectCustomerFrag) {
            mFrag = (SelectCustomerFrag) fragment;
        } else {
            mFrag = SelectCustomerFrag.newInstance(false, getGeography(), mSelectConfig);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFrag).commitAllowingStateLoss();
        }
        // The map fragment is only instantiated here; onViewSwitchClick adds it on the first
        // switch.
        if (mMapFrag == null) {
            mMapFrag = SelectMapCustomerFrag.newInstance(false, mSelectConfig);
        }
    }

    @Override
    public CommonQueryInfo getCurrQueryInfo() {
        return mFilterBtn.getCurrFilterInfo();
    }

    @Override
    public void onFilterResetClick() {
        mFilterBtn.onFilterConfirm(true);
    }

    private void getSortAndFilterItems() {
        mPresenter.getSortAndFilterItems(mCustomFilterType);
    }

    @Override
    public void onFilterCompleteClick(boolean needReload, FilterMainInfo filterMainInfo, List<FilterConditionInfo> filterConditionInfos) {//客户筛选改变

        // A filter change goes only to the fragment of the current mode and is dropped if that
        // fragment does not exist yet.
        if (!mIsMapView) {
            if (mFrag == null) {
                return;
            }
            mFrag.setLoadingState(needReload);
        } else {
            if (mMapFrag == null) {
                return;
            }
            mMapFrag.refresh(needReload);
        }
    }

    @Override
    public void onCustomFilterClick(List<FilterItemInfo> filterItemInfos) {
        // The edited filter items come back through onActivityResult under GO_2_EDIT_FILTER.
        startActivityForResult(CustomFilterActivity.getIntent(mContext, filterItemInfos, mCustomFilterType.key()), GO_2_EDIT_FILTER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFilterBtn.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_2_EDIT_FILTER) {
            if (resultCode == RESULT_OK && data != null) {
                List<FilterItemInfo> fixedFilterItems = (List<FilterItemInfo>) data.getSerializableExtra("filteritem_list");
                List<FilterItemInfo> flexibleFilterItems = (List<FilterItemInfo>) data.getSerializableExtra("common_list");
                mFilterBtn.setCommonItems(fixedFilterItems, flexibleFilterItems);
            }
        } else if (requestCode == GO_2_ADD_CUSTOMER) {
        } else if (requestCode == GO_2_SEARCH_CUSTOMER) {
            if (resultCode == RESULT_OK) {
                finishAct(Activity.RESULT_OK);
            }
        }
        // Any result with data is forwarded to every model view of the filter button, whatever the
        // request code, so each view can check for its own codes.
        if (data != null) {
            List<CrmModelView> modelViews = mFilterBtn.getModelViewList();
            if (!modelViews.isEmpty()) {
                for (CrmModelView modelView : modelViews) {
                    modelView.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCustomerClick(CustomerInfo customerInfo) {
        if (mPicker != null) {
            // reversePick toggles the customer in the picker and gets the single-mode flag; in
            // single mode the screen then finishes with RESULT_OK.
            mPicker.reversePick(customerInfo, isSingleMode());
        }
        if (isSingleMode()) {
            finishAct(Activity.RESULT_OK);
        }
    }

    @Override
    public boolean isCustomerPicked(CustomerInfo customerInfo) {
        return mPicker != null && mPicker.isPicked(customerInfo);
    }

    @Override
    public void onBackPressed() {
        // Back is a cancel: the picker is restored before the result is written.
        finishAct(RESULT_CANCELED);
    }

    private SelectVisitCustomerConfig.Geography getGeography() {
        return mSelectConfig == null ? null : mSelectConfig.mGeography;
    }

    public boolean isSingleMode() {
        return mSelectConfig != null && mSelectConfig.mOnlyChooseOne;
    }

    public boolean isFromOutdoor() {
        return mSelectConfig != null && mSelectConfig.mSelectEntry == SelectVisitCustomerConfig.SelectEntry.outdoor;
    }

    /**
     * Returns null when there is no picker or nothing is picked. Null entries are skipped, and the
     * LinkedHashMap keeps pick order keyed by customerID. A repeated ID keeps its first position
     * but holds the last value written.
     */
    public SelectCustomer getSelectCustomer() {
        SelectCustomer selectCustomer = null;
        if (mPicker != null) {
            List<CustomerInfo> customerInfos = mPicker.getSelectedList();
            if (customerInfos != null && !customerInfos.isEmpty()) {
                Map<String, AShortFCustomer> targetMap = new LinkedHashMap<>();
                for (CustomerInfo fCustomer : customerInfos) {
                    if (fCustomer != null) {
                        CustomerAddressInfo customerAddressInfo = new CustomerAddressInfo();
                        customerAddressInfo.customerID = fCustomer.customerID;
                        customerAddressInfo.name = fCustomer.name;
                        customerAddressInfo.address = fCustomer.address;
                        customerAddressInfo.distance = fCustomer.distance;
                        customerAddressInfo.locationID = fCustomer.locationID;
                        AShortFCustomer shortFCustomer = AssociateCustomerUtils.toShortCustomerWithAddress(customerAddressInfo);
                        targetMap.put(customerAddressInfo.customerID, shortFCustomer);
                    }
                }
                selectCustomer = new SelectCustomer(targetMap);
            }
        }
        return selectCustomer;
    }

    private void addBottomBarFrag() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bottom_fragment);
        // Reuses a bar fragment that survived recreation instead of replacing it with a new one.
        if (fragment == null || !(fragment instanceof SelectCustomerBarFrag)) {
            fragment = SelectCustomerBarFrag.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.bottom_fragment, fragment).commitAllowingStateLoss();
        }
    }

    private void finishAct(int resultCode) {
        Intent intent = new Intent();
        // The restore runs before the selection is read, so a cancelled result carries the
        // restored picks, not the ones made on this screen.
        if (resultCode == RESULT_CANCELED && mPicker != null) {
            mPicker.restore();
        }
        if (isFromOutdoor()) {
            // May put null when nothing is selected, because getSelectCustomer returns null in
            // that case.
            intent.putExtra(KEY_SELECT_CUSTOMER_FOR_OUTDOOR, getSelectCustomer());
        } else {
            intent.putExtra(KEY_SELECT_CUSTOMER_FOR_CRM, mPicker == null ? null : mPicker.getSelectedList());
        }
        setResult(resultCode, intent);
        finish();
    }

}
