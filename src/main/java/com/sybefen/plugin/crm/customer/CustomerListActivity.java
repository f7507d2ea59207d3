/*
 * Runs the customer list screen on top of CrmBaseListActivity. loadFragment adds the list fragment
 * under FRAG_LIST, and onViewSwitchClick flips between that fragment and a map fragment under
 * FRAG_MAP by hiding one and showing the other. The fragment for the other mode is created on the
 * first switch and carries over the current filter info. mMapOrList records which mode is showing,
 * and the rule header and sort state follow it. The title buttons depend on which add auths were
 * matched, and they route clicks through mWMControler. onActivityResult chains a contact result
 * (request 1023) into a record-type pick (request 258), then into the combined customer/contact
 * add page.
 */
package com.sybefen.plugin.crm.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.customer.controller.CustomerAddWMController;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.metadata.customer.AddCustomerController;
import com.sybefen.plugin.crm.metadata.scanmp.ScanMPUtils;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanAddCustomerContactTabAct;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanSelectRecordTypeAct;
import com.sybefen.plugin.crm.metadata.scanmp.beans.ScanAddConfig;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import java.util.ArrayList;
import java.util.List;

public class CustomerListActivity extends CrmBaseListActivity {
    /**
     * These tags are the only way onViewSwitchClick finds the two fragments again through
     * findFragmentByTag.
     */
    public static final String FRAG_LIST = "frag_list";
    public static final String FRAG_MAP = "frag_map";
    /**
     * Saved in loadFragment so that a fragment created later on a switch starts from the same
     * filter result.
     */
    private GetFiltersByTableNameResult mFilterResult;
    private List<WebMenuItem2> mItemList;
    private WebMenuProvider2 mWebMenuProvider2;
    private TextView rule_tv;
    /**
     * Holds the last rule text so that switching back to list mode can restore it after map mode
     * hid the rule layout.
     */
    private String mRule = "";
    private View transferLayout;
    private View tranBtnLayout;
    private View ruleLayout;
    /**
     * true while the list is showing, and changeShowMode flips it on every switch.
     */
    private boolean mMapOrList = true;

    /**
     * Keeps the contact from the 1023 result until the 258 result arrives and it goes into the
     * ScanAddConfig.
     */
    private LocalContactEntity mLocalContactEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The switch icon starts as the map flag because the list is the first mode shown.
        mCrmSwitchView.setImageResId(R.drawable.crm_map_listview_flag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every resume, so this null check adds the header only once. The
        // transfer buttons and the rule row start hidden until updateRule shows the rule.
        if (transferLayout == null) {
            transferLayout = addCenterHeader(R.layout.layout_highsealist_transfer_view);
            tranBtnLayout = transferLayout.findViewById(R.id.transfer_btn_layout);
            tranBtnLayout.setVisibility(View.GONE);

            ruleLayout = transferLayout.findViewById(R.id.rule_layout);
            ruleLayout.setVisibility(View.GONE);
            rule_tv = (TextView) transferLayout.findViewById(R.id.rule_tv);
        }
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Customer;
    }

    public static Intent getIntent(final Context context) {
        final Intent data = new Intent(context, CustomerListActivity.class);
        return data;
    }

    @Override
    protected String getSearchHint() {
        return "搜索客户";
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle bundle) {
        // Turning on the view switch is what makes the switch icon call onViewSwitchClick.
        CrmListConfig crmListConfig = new CrmListConfig.Builder()
                .setPureList(true)
                .setShowViewSwitch(true)
                .build();
        return crmListConfig;
    }


    public void showMoreOps(boolean isNeedIntelligentForm) {
        // The menu is built only on the first call, so isNeedIntelligentForm has an effect only
        // then, and later calls reuse mItemList.
        if (mWebMenuProvider2 == null) {
            mItemList = CustomerAction.getMoreOpsMenuItems(isNeedIntelligentForm);
            mWebMenuProvider2 = new WebMenuProvider2(this, mItemList);
            mWebMenuProvider2.setTarget(mWMControler);
        }
        mWebMenuProvider2.show(mCommonTitleView);
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult filterResult) {
        // Search opens a separate activity and does not use the passed filter result.
        startActivity(SearchCustomerActivity.getIntent(mContext));
    }

    private void changeShowMode() {
        mMapOrList = !mMapOrList;
    }

    @Override
    public void onViewSwitchClick() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        NewCustomerListFragment newCustomerListFragment = (NewCustomerListFragment) fragmentManager.findFragmentByTag(FRAG_LIST);
        CustomerMapListFragment customerMapListFragment = (CustomerMapListFragment) fragmentManager.findFragmentByTag(FRAG_MAP);
        // true means the list is showing, so this branch switches to the map.
        if (mMapOrList) {
            changeShowMode();
            // Sorting is disabled in map mode and enabled again on the way back.
            unableClickSort();
            //需要隐藏规则
            if (null != ruleLayout) {
                ruleLayout.setVisibility(View.GONE);
            }
            // On the first switch the map fragment copies the list fragment's filter info, and on
            // later switches it only reloads its data.
            if (null == customerMapListFragment) {
                customerMapListFragment = CustomerMapListFragment.newInstance(mFilterResult, false);
                customerMapListFragment.setFilterInfo(newCustomerListFragment.getFilterInfo());
                ft.add(R.id.container, customerMapListFragment, FRAG_MAP);
            } else {
                customerMapListFragment.loadMapData();
            }
            // hide/show keeps both fragments alive across switches. commitAllowingStateLoss
            // commits even after state is saved, at the cost of losing this change if the activity
            // is restored.
            ft.hide(newCustomerListFragment);
            ft.show(customerMapListFragment);
            ft.commitAllowingStateLoss();
            // The icon now shows the list flag, the mode a tap will go back to.
            mCrmSwitchView.setImageResId(R.drawable.crm_listview_flag);
        } else {
            changeShowMode();
            enableClickSort();
            //需要显示规则
            updateRule(mRule);
            // A missing list fragment is rebuilt from the map's filter info, and an existing one
            // is refreshed.
            if (null == newCustomerListFragment) {
                newCustomerListFragment = NewCustomerListFragment.newInstance(mFilterResult, false);
                newCustomerListFragment.setFilterInfo(customerMapListFragment.getFilterInfo());
                ft.add(newCustomerListFragment, FRAG_LIST);
            } else {
                newCustomerListFragment.startRefresh();
            }
            ft.hide(customerMapListFragment);
            ft.show(newCustomerListFragment);
            ft.commitAllowingStateLoss();
            mCrmSwitchView.setImageResId(R.drawable.crm_map_listview_flag);
        }
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.CUSTOMER;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int containerId, GetFiltersByTableNameResult filterResult) {
        // Creates the initial list fragment and keeps filterResult for later switches.
        NewCustomerListFragment newCustomerListFragment = NewCustomerListFragment.newInstance(filterResult, false);
        mFilterResult = filterResult;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, newCustomerListFragment, FRAG_LIST);
        ft.show(newCustomerListFragment);
        ft.commitAllowingStateLoss();
        return newCustomerListFragment;
    }

    @Override
    protected void registerAuthsForAdd() {
        // specifyTitleRightOpsViews branches on which of these two auths appear in its list.
        mWantAuthsForAdd.add(AllAuthEnum.Customer_Add);
        mWantAuthsForAdd.add(AllAuthEnum.Customer_IntelligentForm);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> mMatchAuthsForAdd) {
        List<TitleButtonDesc> result = new ArrayList<>();
        // With only Customer_Add there are more and add buttons. With only
        // Customer_IntelligentForm there is a single add icon that goes to onICAdd. With both
        // there are more (intelligent form on) and add buttons. With none, no buttons are
        // returned.
        if (mMatchAuthsForAdd.size() == 1) {
            if (mMatchAuthsForAdd.contains(AllAuthEnum.Customer_Add)) {
                result.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the activity's mMatchAuthsForAdd field at click time, not the
                        // parameter of the same name.
                        showMoreOps(CustomerListActivity.this.mMatchAuthsForAdd.contains(AllAuthEnum.Customer_IntelligentForm));
                    }
                }));
                result.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWMControler.onManualAdd();
                    }
                }));
            } else if (mMatchAuthsForAdd.contains(AllAuthEnum.Customer_IntelligentForm)) {
                //唯一一个,智能表单
                result.add(TitleButtonDesc.createButton(R.drawable.obj_add_ic_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWMControler.onICAdd();
                    }
                }));
            }
        } else if (mMatchAuthsForAdd.size() > 1) {
            // When both auths matched, the more menu always includes the intelligent form item.
            result.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOps(true);
                }
            }));
            result.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWMControler.onManualAdd();
                }
            }));
        }
        return result;
    }

    /**
     * Handles every add action from the title buttons and the more menu. onManualAdd and onMp
     * record a tracking event before acting, and onICAdd does not.
     */
    public CustomerAddWMController mWMControler = new CustomerAddWMController() {

        @Override
        public void onManualAdd() {
            BizHelper.trackListAction(CustomerListActivity.this.getObjType(), BizAction.AddManual);
            AddCustomerController.showAddCustomer(CustomerListActivity.this, CustomerListActivity.this, true);
        }

        @Override
        public void onICAdd() {
            // The context is passed twice, matching the two context-typed arguments
            // startSmartFormAdd takes here.
            CrmCommonAction.startSmartFormAdd(CustomerListActivity.this.mContext, CoreObjType.Customer.apiName,
                    CustomerListActivity.this.mContext);
        }

        @Override
        public void onMp() {
            BizHelper.trackListAction(CustomerListActivity.this.getObjType(), BizAction.AddBcr);
            ContactAction.startMp2Page(CustomerListActivity.this);
        }
    };

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    public void unableClickSort() {
        mCrmListActionBar.updateSortState(false);
    }

    public void enableClickSort() {
        mCrmListActionBar.updateSortState(true);
    }


    /**
     * The rule is stored even when empty, so a later switch back restores the same state. It
     * relies on ruleLayout and rule_tv, which onResume creates.
     */
    public void updateRule(String rule) {
        mRule = rule;
        // A null or empty rule hides the row, and any other text shows it in rule_tv.
        if (null == rule || rule.equals("")) {
            ruleLayout.setVisibility(View.GONE);
        } else {
            ruleLayout.setVisibility(View.VISIBLE);
            rule_tv.setText(rule);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The 1023 result supplies the contact under "local_contact" and then opens the
                // record-type picker with 258. Without data the chain stops.
                case 1023:
                    if (data != null) {
                        mLocalContactEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
                        startActivityForResult(new Intent(this, ScanSelectRecordTypeAct.class), 258);
                    }
                    break;
                case 258:
                    if (data != null) {
                        final String recordType = data.getStringExtra("record_type");
                        // The customer is always added, and the contact tab only when the
                        // add-right check for Contact reports hasIntelligentAddRight. onFail does
                        // nothing, so a failed check ends the flow silently.
                        ScanMPUtils.checkAddRight(ServiceObjectType.Contact, new ScanMPUtils.GetAddRightCallBack() {
                            @Override
                            public void onSuccess(boolean hasIntelligentAddRight) {
                                ScanAddConfig scanAddConfig = ScanAddConfig.builder()
                                        .addCustomer(true)
                                        .addContact(hasIntelligentAddRight)
                                        .localContactEntity(mLocalContactEntity)
                                        .customerRecordType(recordType)
                                        .build();
                                startActivity(ScanAddCustomerContactTabAct.getIntent(CustomerListActivity.this, scanAddConfig));
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
