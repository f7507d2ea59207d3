/*
 * Search screen for picking CRM customers, configured by a CustomerSelectConfig carried in the
 * launching intent. getContentFragment picks the list fragment: the address-aware single-select
 * one when mExtraInfos is set, and the default one otherwise. In single-select mode the first
 * click picks a customer and finishes the screen. In multi-select mode clicks toggle
 * CustomerPicker entries up to an optional maximum, and the bottom bar's confirm button finishes
 * once anything is selected. Search text is forwarded to the content fragment.
 */
package com.sybefen.plugin.crm.associate_customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.config.CustomerSelectConfig;
import com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer;
import com.mibetra.fs.pluginapi.crm.old_beans.SelectCustomer;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectCustomersAdapter;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectSingleCustomerAdapter;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.associate_customer.controller.CustomerPicker;
import com.sybefen.plugin.crm.associate_customer.controller.SingleCustomerPicker;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

import java.util.LinkedHashMap;

public class SearchCrmCustomersAct extends BaseWebSearchActivity {
    private static final String CONFIG = "config";
    private CustomerSelectConfig mConfig;
    private SelectCustomersBarFrag mSelectBarFrag;
    private SelectCrmCustomersBaseFrag mFrag;

    /**
     * A null config is replaced by a default one built from CustomerSelectConfig.Builder, so the
     * activity always receives a config.
     */
    public static Intent getIntent(Context context, CustomerSelectConfig config) {
        if (config == null) {
            config = new CustomerSelectConfig.Builder().build();
        }
        Intent intent = new Intent(context, SearchCrmCustomersAct.class);
        intent.putExtra(CONFIG, config);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightBgStyle();
        // mConfig is only assigned in initData, so that hook must have run by this point or this
        // dereference fails.
        if (mConfig.onlyChooseOne) {
            initSingleSelectView();
        } else {
            initMultiSelectView();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        mConfig = (CustomerSelectConfig) intent.getSerializableExtra(CONFIG);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Any mFrom other than 1 uses the tip that includes subordinates' customers.
        if (mConfig.mFrom == 1) {   // 我的客户
            setTipText("搜索自己的客户");
        } else {
            setTipText("搜索自己和下属的客户");
        }
        mSelectBarFrag = new SelectCustomersBarFrag();
        mSelectBarFrag.setShowLayout(mConfig.mAutoHideBar);
        setBottomFrag(mSelectBarFrag);
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Customer);
    }

    private void showSelectedBarFrag(boolean show) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (show) {
            transaction.show(mSelectBarFrag);
        } else {
            transaction.hide(mSelectBarFrag);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    private void initSingleSelectView() {
        showSelectedBarFrag(false);
        // Reuses the fragment created by getContentFragment if there is one, so the listener is
        // attached to the fragment actually shown.
        if (mFrag == null) {
            mFrag = (SelectCrmCustomersBaseFrag) getContentFragment();
        }
        if (mConfig.mExtraInfos == null) {
            mFrag.setOnCustomerOperationListener(new SelectCustomersAdapter.OnCustomerOperationListener() {
                @Override
                public void onCustomerClick(int position, CustomerSimpleInfo customerSimpleInfo) {
                    // Clears earlier picks so the result holds exactly the clicked customer,
                    // converted through AssociateCustomerUtils and returned under "customer_list".
                    CustomerPicker.clearSelection();
                    CustomerPicker.setSelected(customerSimpleInfo, true);
                    Intent intent = new Intent();
                    LinkedHashMap<String,AShortFCustomer> data = AssociateCustomerUtils.toShortCustomerMap(CustomerPicker.getSelectedCustomers());
                    intent.putExtra("customer_list", new SelectCustomer(data));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mFrag.setSingleCustomerOperationListener(new SelectSingleCustomerAdapter.OnCustomerOperationListener() {
                @Override
                public void onCustomerClick(int position, CustomerAddressInfo customerSimpleInfo) {
                    // Clicking the already chosen customer deselects it and clears the selection;
                    // either way the screen closes with RESULT_OK and no intent data.
                    if(SingleCustomerPicker.isSelected(customerSimpleInfo)) {
                        SingleCustomerPicker.setSelected(customerSimpleInfo,false);
                        SingleCustomerPicker.clearSelection();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else {
                        SingleCustomerPicker.clearSelection();
                        SingleCustomerPicker.setSelected(customerSimpleInfo, true);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    private void initMultiSelectView() {
        showSelectedBarFrag(true);
        mSelectBarFrag.refresh();
        // mFrag is only set by getContentFragment, so it must already exist here.
        mFrag.setOnCustomerOperationListener(multiSelectListener);
        mSelectBarFrag.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing while nothing is selected.
                if (CustomerPicker.hasSelection()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected Fragment getContentFragment() {
        if (mFrag == null) {
            // The single-address fragment is used whenever mExtraInfos is non-null, and
            // initSingleSelectView picks its listener type on the same test.
            if (mConfig.mExtraInfos == null) {
                mFrag = SelectCrmCustomersFrag.newDefaultInstance(mConfig, true);
            } else {
                mFrag = SelectSingleCustomerWithAddrFrag.newInstance(mConfig, true);
            }
        }
        return mFrag;
    }

    @Override
    protected void onSearchContent(String text) {
        mFrag.search(text);
    }

    private SelectCustomersAdapter.OnCustomerOperationListener multiSelectListener = new SelectCustomersAdapter.OnCustomerOperationListener() {
        @Override
        public void onCustomerClick(int position, CustomerSimpleInfo customerSimpleInfo) {
            // A maximum of 0 or less means no limit. With a maximum of 3 and three customers
            // picked, clicking a fourth shows the prompt and returns, while clicking one of the
            // three still toggles it off.
            if (mConfig.multiChoiceMaxCount > 0 && CustomerPicker.getSelectionCount() >= mConfig.multiChoiceMaxCount) {
                if (!CustomerPicker.isSelected(customerSimpleInfo)) {
                    if (TextUtils.isEmpty(mConfig.multiChoicePrompt)) {
                        // The configured prompt wins; otherwise a default message is filled in
                        // with the maximum count.
                        ToastUtils.show(getString(R.string.selected_over_max, mConfig.multiChoiceMaxCount + ""));
                    } else {
                        ToastUtils.show(mConfig.multiChoicePrompt);
                    }
                    return;
                }
            }
            CustomerPicker.toggle(customerSimpleInfo, true);
        }
    };

    @Override
    protected SearchType getSearchKey() {
        return SearchType.CUSTOMER;
    }

}
