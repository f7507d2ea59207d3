/*
 * A customer picker screen that returns the chosen CRM customers to its caller. It reads a
 * CustomerSelectConfig from the launching intent and runs in one of two modes. When mExtraInfos is
 * null it shows three tabs of SelectCrmCustomersFrag (src 0, 1 and 2), whose selection is held by
 * the static CustomerPicker; the screen is single-tap or multi-select depending on onlyChooseOne.
 * When mExtraInfos is set it shows one untabbed SelectSingleCustomerWithAddrFrag, whose selection
 * is held by SingleCustomerPicker. Every exit path that succeeds goes through finishOnSuccess,
 * which reads those pickers, so they must be filled before it runs.
 */
package com.sybefen.plugin.crm.associate_customer;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.config.CustomerSelectConfig;
import com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer;
import com.mibetra.fs.pluginapi.crm.old_beans.SelectCustomer;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectCustomersAdapter;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectSingleCustomerAdapter;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.associate_customer.controller.CustomerPicker;
import com.sybefen.plugin.crm.associate_customer.controller.SingleCustomerPicker;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.metadata.customer.AddCustomerController;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SelectCrmCustomersAct extends BaseActivity {
    public static final String CHOOSED_CUSTOMER_INFO = "choosedCustomerInfo";
    public static final String KEY_CUSTOMER_LIST = "customer_list";
    private static final String CUSTOMER_SELECT_CONFIG = "customerSelectConfig";
    /**
     * Request code for the search screen; onActivityResult matches it before finishing with the
     * current selection.
     */
    private final int REQUEST_SEARCH = 17;

    private ViewPagerCtrl mPagerCtrl;
    private SelectCrmCustomersBaseFrag mFrag;
    private SelectCrmCustomersBaseFrag mFollowFrag;
    private SelectCrmCustomersBaseFrag mServeFrag;
    private SelectCustomersBarFrag mSelectBarFrag;
    private CustomerSelectConfig mConfig;

    public static Intent getIntent(Context context, CustomerSelectConfig config) {
        Intent intent = new Intent(context, SelectCrmCustomersAct.class);
        intent.putExtra(CUSTOMER_SELECT_CONFIG, config);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView and everything it calls read
        // mConfig.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_customer);
        initData();
        initView();
    }

    private void initData() {
        // The config is required; a launch without it fails with a NullPointerException on the
        // next field access.
        mConfig = (CustomerSelectConfig) getIntent().getSerializableExtra(CUSTOMER_SELECT_CONFIG);

        // Both pickers are cleared first so that a selection left from an earlier use of the
        // screen does not leak into this one before the caller's list is restored.
        CustomerPicker.clearSelection();
        SingleCustomerPicker.clearSelection();

        if (mConfig.mRecoverList != null && mConfig.mRecoverList.size() > 0) {
            if (mConfig.mExtraInfos == null) {
                // The raw double cast requires mRecoverList to be an ArrayList whose elements are
                // all AShortFCustomer; otherwise the cast or the loop throws ClassCastException.
                ArrayList<AShortFCustomer> list = (ArrayList<AShortFCustomer>) (ArrayList) mConfig.mRecoverList;
                for (AShortFCustomer aShortFCustomer : list) {
                    CustomerPicker.setSelected(AssociateCustomerUtils.toSimpleInfo(aShortFCustomer), true);
                }
            } else {
                // Address mode holds a single selection, so only the first entry of the recover
                // list is restored and any others are ignored.
                SingleCustomerPicker.setSelectedCustomer(AssociateCustomerUtils.toAddressInfo((AShortFCustomer) mConfig.mRecoverList.get(0)));
            }
        }
    }

    private void initView() {
        initTitle();
        mPagerCtrl = (ViewPagerCtrl) findViewById(R.id.view_pager);
        mSelectBarFrag = new SelectCustomersBarFrag();
        // The follow and serve fragments exist only in the tabbed mode; later code dereferences
        // them only behind the same mExtraInfos null check.
        if (mConfig.mExtraInfos == null) {
            mSelectBarFrag.setShowLayout(mConfig.mAutoHideBar);
            mFrag = SelectCrmCustomersFrag.newInstance(mConfig, false, 0);
            mFollowFrag = SelectCrmCustomersFrag.newInstance(mConfig, false, 1);
            mServeFrag = SelectCrmCustomersFrag.newInstance(mConfig, false, 2);
        } else {
            mSelectBarFrag.setSingleMode(true);
            mSelectBarFrag.setShowLayout(true);
            mFrag = SelectSingleCustomerWithAddrFrag.newInstance(mConfig, false);
        }

        initTab();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The bar fragment is placed here and then shown or hidden by a second transaction in
        // showSelectedBarFrag; both are committed in this order.
        ft.replace(R.id.bottom_fragment, mSelectBarFrag);
        ft.commitAllowingStateLoss();

        // Address mode always takes the single-select path, even when onlyChooseOne is false; only
        // tabbed mode with onlyChooseOne false becomes multi-select.
        if (mConfig.onlyChooseOne || mConfig.mExtraInfos != null) {
            initSingleSelectView();
        } else {
            initMultiSelectView();
        }

        refreshRightOps();
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle("\u9009\u62e9\u5ba2\u6237");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out reports RESULT_CANCELED, so the caller receives no customer list.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void initTab() {
        ViewPagerCtrlUtils.applyTabStyleWithActivity(this, mPagerCtrl);
        mPagerCtrl.addTab(0, "\u6211\u8d1f\u8d23\u7684", mFrag);
        if (mConfig.mExtraInfos == null) {
            mPagerCtrl.addTab(1, "\u6211\u53c2\u4e0e\u7684", mFollowFrag);
            mPagerCtrl.addTab(2, "\u6211\u670d\u52a1\u7684", mServeFrag);
            ViewPagerCtrlUtils.applyTabStyle(mPagerCtrl);
        } else {
            // Address mode has a single tab, so the tab strip is hidden.
            mPagerCtrl.getTitleLayout().setVisibility(View.GONE);
        }

        mPagerCtrl.setupViewPager();
    }

    private void refreshRightOps() {
        // Existing right-side actions are removed first so a repeated call does not stack
        // duplicate buttons.
        mCommonTitleView.getRightLayout().removeAllViews();

        // The add button appears only in address mode when mHasCrm is set.
        if (mConfig.mExtraInfos != null && mConfig.mHasCrm) {
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add screen opens only after the quota check calls allowAdd; otherwise
                    // the reason string is shown as a toast.
                    CustomerUtils.checkRetainQuantity(new CustomerUtils.CheckCallback() {
                        @Override
                        public void allowAdd() {
                            // The new customer's address is prefilled from the check-in
                            // coordinates and description in mExtraInfos. When a customer is
                            // added, the CustomerInfoAddEvent subscriber below reloads the address
                            // list.
                            Address address = new Address(Locale.CHINA);
                            address.setLatitude(mConfig.mExtraInfos.mLatitude);
                            address.setLongitude(mConfig.mExtraInfos.mLongitude);
                            address.setFeatureName(mConfig.mExtraInfos.checkinsAddressDesc);

                            AddCustomerController.showAddCustomerWithAddress(SelectCrmCustomersAct.this, SelectCrmCustomersAct.this, address);
                        }

                        @Override
                        public void notAllow(String s) {
                            ToastUtils.show(s);
                        }
                    });
                }
            });
        }

        mCommonTitleView.addRightAction(R.drawable.work_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the same config. On RESULT_OK the result is built
                // from the picker state, not from the returned intent.
                startActivityForResult(SearchCrmCustomersAct.getIntent(SelectCrmCustomersAct.this, mConfig), REQUEST_SEARCH);
            }
        });
    }

    private void initSingleSelectView() {
        // In single mode the bottom bar is hidden, because one tap on a row finishes the screen.
        showSelectedBarFrag(false);
        if (mConfig.mExtraInfos == null) {
            mFrag.setOnCustomerOperationListener(singleSelectListener);
            mFollowFrag.setOnCustomerOperationListener(singleSelectListener);
            mServeFrag.setOnCustomerOperationListener(singleSelectListener);
        } else {
            mFrag.setSingleCustomerOperationListener(singleSelectWithAddrListener);
        }
    }

    private void initMultiSelectView() {
        showSelectedBarFrag(true);
        // The bar is refreshed at once so that it reflects customers restored by initData.
        mSelectBarFrag.refresh();

        if (mConfig.mExtraInfos == null) {
            mFrag.setOnCustomerOperationListener(multiSelectListener);
            mFollowFrag.setOnCustomerOperationListener(multiSelectListener);
            mServeFrag.setOnCustomerOperationListener(multiSelectListener);
        }

        mSelectBarFrag.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfig.mExtraInfos == null) {
                    // Confirm does nothing while no customer is picked, so an empty
                    // multi-selection is never returned.
                    if (CustomerPicker.hasSelection()) {
                        finishOnSuccess();
                    }
                } else {
                    if (SingleCustomerPicker.hasSelection()) {
                        finishOnSuccess();
                    }
                }
            }
        });
    }

    private void showSelectedBarFrag(boolean isShowed) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (isShowed) {
            ft.show(mSelectBarFrag);
        } else {
            ft.hide(mSelectBarFrag);
        }
        ft.commitAllowingStateLoss();
    }

    private void finishOnSuccess() {
        Intent data = new Intent();
        // mFrom decides the result shape. For 0, every selected customer goes into a
        // SelectCustomer under KEY_CUSTOMER_LIST. For 1 or 4, only the first selected customer
        // goes in as a CustomerSimpleInfo. For any other value, RESULT_OK is returned with an
        // empty intent.
        if (mConfig.mFrom == 0) {
            if (mConfig.mExtraInfos == null) {
                // The map is built from CustomerPicker's selection, so a multi-select result keeps
                // the order in which the picker returns the customers.
                LinkedHashMap<String, AShortFCustomer> newVal = AssociateCustomerUtils.toShortCustomerMap(CustomerPicker.getSelectedCustomers());
                data.putExtra(KEY_CUSTOMER_LIST, new SelectCustomer(newVal));
            } else {
                // 带地址位置
                CustomerAddressInfo info = SingleCustomerPicker.getSelectedCustomer();
                if (info != null) {
                    LinkedHashMap<String, AShortFCustomer> newVal = new LinkedHashMap<>();
                    // The single entry is keyed by the customer ID and carries the chosen address.
                    newVal.put(info.customerID, AssociateCustomerUtils.toShortCustomerWithAddress(info));
                    data.putExtra(KEY_CUSTOMER_LIST, new SelectCustomer(newVal));
                } else {
                    data.putExtra(KEY_CUSTOMER_LIST, new SelectCustomer(null));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else if ((mConfig.mFrom == 1) || (mConfig.mFrom == 4)) {
            // Taking next() on an empty selection throws NoSuchElementException, so at least one
            // customer must be picked before this path runs.
            CustomerSimpleInfo info = CustomerPicker.getSelectedCustomers().values().iterator().next();
            // The literal key here equals the CHOOSED_CUSTOMER_INFO constant.
            data.putExtra("choosedCustomerInfo", info);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private SelectCustomersAdapter.OnCustomerOperationListener singleSelectListener = new SelectCustomersAdapter.OnCustomerOperationListener() {
        @Override
        public void onCustomerClick(int position, CustomerSimpleInfo customer) {
            // Clearing before setting leaves exactly one customer selected, and the screen then
            // finishes immediately.
            CustomerPicker.clearSelection();
            CustomerPicker.setSelected(customer, true);
            finishOnSuccess();
        }
    };

    private SelectSingleCustomerAdapter.OnCustomerOperationListener singleSelectWithAddrListener = new SelectSingleCustomerAdapter.OnCustomerOperationListener() {
        @Override
        public void onCustomerClick(int position, CustomerAddressInfo customer) {
            // Tapping the customer that is already selected deselects it and returns RESULT_OK
            // with a SelectCustomer(null), so the caller can clear its association.
            if (SingleCustomerPicker.isSelected(customer)) {
                SingleCustomerPicker.setSelected(customer, false);
                SingleCustomerPicker.clearSelection();
                Intent data = new Intent();
                data.putExtra(KEY_CUSTOMER_LIST, new SelectCustomer(null));
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Tapping a different customer replaces the previous choice and finishes with that
                // customer.
                SingleCustomerPicker.clearSelection();
                SingleCustomerPicker.setSelected(customer, true);
                finishOnSuccess();
            }
        }
    };

    private SelectCustomersAdapter.OnCustomerOperationListener multiSelectListener = new SelectCustomersAdapter.OnCustomerOperationListener() {
        @Override
        public void onCustomerClick(int position, CustomerSimpleInfo customer) {
            // A positive multiChoiceMaxCount caps the selection; zero or less means no cap. A
            // customer who is already selected can still be toggled off at the cap. For example,
            // with a cap of 3 and 3 picked, tapping a fourth shows the toast, while tapping one of
            // the three removes it.
            if ((mConfig.multiChoiceMaxCount > 0) && ((CustomerPicker.getSelectionCount() >= mConfig.multiChoiceMaxCount) && (!CustomerPicker.isSelected(customer)))) {
                if (TextUtils.isEmpty(mConfig.multiChoicePrompt)) {
                    // The count is turned into a string for the format argument; the custom
                    // prompt, when set, takes precedence.
                    ToastUtils.show(getString(R.string.selected_over_max, mConfig.multiChoiceMaxCount + ""));
                } else {
                    ToastUtils.show(mConfig.multiChoicePrompt);
                }
            } else {
                CustomerPicker.toggle(customer, true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search leaves this screen open with its selection unchanged.
        if ((requestCode == REQUEST_SEARCH) && (resultCode == RESULT_OK)) {
            finishOnSuccess();
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<CustomerInfoAddEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoAddEvent customerInfoAddEvent) {
                // Only the address list reloads after a customer is added; the tabbed lists are
                // left as they are.
                if (null != mFrag && mFrag instanceof SelectSingleCustomerWithAddrFrag) {
                    mFrag.onRefresh();
                }
            }
        });
        return list;
    }
}
