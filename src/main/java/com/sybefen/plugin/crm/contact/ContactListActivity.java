/*
 * Runs the contact list screen, swapping one of two fragments into R.id.container.
 * MyContactsFragment is shown only for the plain case: the "az" sort with the default scene
 * (FilterKey 1 or none) and no filter conditions. Every other combination shows ContactsFragment
 * and passes it the current sort, scene and conditions through setFilter. resetFilters appends the
 * synthetic "az" sort and picks the default sort and scene. The sort and filter listeners then
 * update mOrderByInfo, mFilterMainInfo and mFilterResultList and route through the update methods.
 * Title buttons depend on which add permissions are granted, and onActivityResult runs the
 * scan-to-add chain (requests 1023 then 258) and the phone address-book import (10935).
 */
package com.sybefen.plugin.crm.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.adapter.CrmSortAdapter;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSortView;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.BatchImportAddressBookResult;
import com.sybefen.plugin.crm.contact.beans.ImportAddressBookInfo;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.contact.controller.ContactAddWMController;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmFilterView;
import com.sybefen.plugin.crm.metadata.scanmp.ScanMPUtils;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanAddCustomerContactTabAct;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanSelectRecordTypeAct;
import com.sybefen.plugin.crm.metadata.scanmp.beans.ScanAddConfig;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends CrmBaseListActivity {
    public static final String TAG = ContactListActivity.class.getSimpleName().toString();
    /**
     * This field is saved in onSaveInstanceState so the 258 step can rebuild mAddConfig if the
     * activity was recreated in between.
     */
    private LocalContactEntity mLocalContactEntity;
    private FilterMainInfo mFilterMainInfo;
    private OrderbyInfo mOrderByInfo;
    /**
     * These are the conditions chosen in the filter view. Null or empty counts as "no conditions"
     * in every routing check below.
     */
    private List<FilterConditionInfo> mFilterResultList;
    private MyContactsFragment mMyContactsFragment;
    private ContactsFragment mContactsFragment;
    /**
     * The defaults are captured in resetFilters and setDefaultFilterMainInfo, and restored when
     * the sort or scene is switched back.
     */
    private OrderbyInfo mDefaultOrderByInfo;
    private FilterMainInfo mDefaultFilterMainInfo;
    private WebMenuProvider2 mWebMenuProvider2;
    private List<WebMenuItem2> mItemList;
    /**
     * Built in the 1023 branch and then used by the 258 branch.
     */
    private ScanAddConfig mAddConfig;
    private boolean mHasFilters;

    @Override
    protected void initExtraView(LinearLayout container, GetFiltersByTableNameResult filters) {
        super.initExtraView(container, filters);
        getCrmSortView().addOnItemClickListener(new CrmSortView.OnItemClickListener() {
            @Override
            public void onSortItemClick(OrderbyInfo orderby) {
                // A click reloads only when the field or sort type differs from the current sort.
                // With no current sort, any click reloads.
                if (mOrderByInfo == null || !mOrderByInfo.sortField.equals(orderby.sortField)
                        || mOrderByInfo.sortType != orderby.sortType) {
                    mOrderByInfo = orderby;
                    updateDataBySortChanged();
                }
            }
        });
        getCrmFilterView().addButtonClickListener(new CrmFilterView.OnButtonClickListener() {
            @Override
            public void onFilterCompleteClick(boolean hasFilters, FilterMainInfo mainInfo, List<FilterConditionInfo> list) {
                // All three values are stored before routing, because updateDataByFilterChanged
                // reads them together.
                mFilterMainInfo = mainInfo;
                mFilterResultList = list;
                mHasFilters = hasFilters;
                updateDataByFilterChanged();
            }

            @Override
            public void onFilterItemClick(int position) {
            }
        });
        // The first display is always MyContactsFragment, whatever sort and scene are stored.
        showMyContactsFragment();

    }

    @Override
    protected GetFiltersByTableNameResult resetFilters(GetFiltersByTableNameResult querySchemaResult) {
        if (querySchemaResult.orderbys == null) {
            // A null list is replaced so the synthetic sort below can always be appended.
            querySchemaResult.orderbys = new ArrayList<>();
        }

        // This entry's "az" field is the marker that every routing method checks to decide on
        // MyContactsFragment.
        OrderbyInfo orderbyInfo = new OrderbyInfo();
        orderbyInfo.sortName = "我负责的联系人按A-Z排序";
        orderbyInfo.sortField = "az";
        querySchemaResult.orderbys.add(orderbyInfo);

        // The first sort flagged isDefault becomes the default. If none is flagged and no default
        // was set before, the first entry is used. That get(0) cannot fail, since the list holds
        // at least the appended "az" entry; with an empty server list, the "az" entry itself
        // becomes the default.
        for (OrderbyInfo orderby : querySchemaResult.orderbys) {
            if (orderby.isDefault) {
                mDefaultOrderByInfo = orderby;
                break;
            }
        }
        if (mDefaultOrderByInfo == null) {
            mDefaultOrderByInfo = querySchemaResult.orderbys.get(0);
        }
        // Only the first call sets the current sort to "az", so a sort chosen earlier survives
        // later schema reloads.
        if (mOrderByInfo == null) {
            mOrderByInfo = orderbyInfo;
        }

        if (mFilterMainInfo == null) {
            // A default scene is looked up only while no scene has been chosen yet.
            setDefaultFilterMainInfo(querySchemaResult.filterMains);
        }
        return querySchemaResult;
    }

    private void setDefaultFilterMainInfo(List<FilterMainInfo> filterMains) {
        // Takes the first scene whose FilterKey is 1. If the list is null, empty or has no such
        // scene, both fields stay as they were.
        if (filterMains != null && !filterMains.isEmpty()) {
            for (FilterMainInfo info : filterMains) {
                if (info.FilterKey == 1) {
                    mFilterMainInfo = info;
                    mDefaultFilterMainInfo = mFilterMainInfo;
                    return;
                }
            }
        }
    }

    @Override
    public void afterUpdateActionBar() {
        super.afterUpdateActionBar();
        // This assumes the sort list's adapter is a CrmSortAdapter; any other adapter throws
        // ClassCastException. The sort and scene highlights are then re-synced after each action
        // bar update.
        CrmSortAdapter adapter = (CrmSortAdapter) getCrmSortView().getListView().getAdapter();
        adapter.setSelectedOrderby(mOrderByInfo);
        getCrmFilterView().getFilterSceneAdapter().setSelectedScene(mFilterMainInfo);
    }

    private void setSelectedSort(OrderbyInfo orderbyInfo) {
        CrmSortAdapter adapter = (CrmSortAdapter) getCrmSortView().getListView().getAdapter();
        adapter.setSelectedOrderby(orderbyInfo);
    }

    private void setSelectedFilter(FilterMainInfo filterMainInfo) {
        getCrmFilterView().getFilterSceneAdapter().setSelectedScene(filterMainInfo);
    }

    private void updateDataBySortChanged() {
        // Choosing "az" resets the scene to the default, clears the conditions, syncs the filter
        // view and returns to MyContactsFragment. Any other sort goes through the general routing
        // in updateData.
        if ("az".equals(mOrderByInfo.sortField)) {
            mFilterMainInfo = mDefaultFilterMainInfo;
            mFilterResultList = new ArrayList<>();
            setSelectedFilter(mFilterMainInfo);
            showMyContactsFragment();
        } else {
            updateData();
        }
    }

    private void updateDataByFilterChanged() {
        // With scene key 1 and no conditions, or with any sort other than "az", routing is left to
        // updateData. Otherwise the sort is "az" with another scene or with conditions: the sort
        // is replaced by the default sort, the sort view is synced, and ContactsFragment gets the
        // filter. For example, "az" with scene key 2 switches to the default sort and shows
        // ContactsFragment.
        if ((mFilterMainInfo.FilterKey == 1 && (mFilterResultList == null || mFilterResultList.isEmpty()))
                || !"az".equals(mOrderByInfo.sortField)) {
            updateData();
        } else {
            mOrderByInfo = mDefaultOrderByInfo;
            if (mFilterResultList == null) {
                mFilterResultList = new ArrayList<>();
            }
            setSelectedSort(mOrderByInfo);
            showContactsFragment();
            mContactsFragment.setFilter(mHasFilters, mOrderByInfo, mFilterMainInfo, mFilterResultList);
        }
    }

    private void updateData() {
        // All three conditions must hold for MyContactsFragment: sort "az", no scene or scene key
        // 1, and no conditions. For example, "az" with key 1 but one condition goes to
        // ContactsFragment.
        if ("az".equals(mOrderByInfo.sortField)
                && (mFilterMainInfo == null || mFilterMainInfo.FilterKey == 1)
                && (mFilterResultList == null || mFilterResultList.isEmpty())) {
            showMyContactsFragment();
        } else {
            showContactsFragment();
            mContactsFragment.setFilter(mHasFilters, mOrderByInfo, mFilterMainInfo, mFilterResultList);
        }
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle bundle) {
        // The list is built without the view switch and not as a pure list.
        return new CrmListConfig.Builder().setShowViewSwitch(false).setPureList(false).build();
    }

    @Override
    protected String getSearchHint() {
        return "搜索联系人";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult removedItem) {
        // Search opens a separate search activity instead of filtering this list in place.
        Intent intent = NewContactSearchAct.getIntent(this);
        startActivity(intent);
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.CONTACT;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int position, GetFiltersByTableNameResult removedItem) {
        // No fragment is supplied here; this activity fills R.id.container itself through
        // showMyContactsFragment and showContactsFragment.
        return null;
    }

    @Override
    protected void registerAuthsForAdd() {
        // These two add permissions are the ones whose presence decides the title buttons built
        // below.
        mWantAuthsForAdd.add(AllAuthEnum.Contact_Add);
        mWantAuthsForAdd.add(AllAuthEnum.Contact_IntelligentForm);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> authList) {
        List<TitleButtonDesc> ops = new ArrayList<>();
        // With only Contact_Add there is a more button and a manual add button, and the menu
        // offers the smart-form item only if Contact_IntelligentForm also matched. With only
        // Contact_IntelligentForm there is a single add icon that opens the smart form. With more
        // than one, there is a more button that includes the smart form, plus manual add. With an
        // empty list, or a single other permission, there are no buttons.
        if (authList.size() == 1) { //只有一个类型
            if (authList.contains(AllAuthEnum.Contact_Add)) {
                ops.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreOps(mMatchAuthsForAdd.contains(AllAuthEnum.Contact_IntelligentForm));
                    }
                }));
                ops.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWMControler.onManualAdd();
                    }
                }));
            } else if (authList.contains(AllAuthEnum.Contact_IntelligentForm)) {
                ops.add(TitleButtonDesc.createButton(R.drawable.obj_add_ic_title,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWMControler.onICAdd();
                            }
                        }));
            }
        } else if (authList.size() > 1) {//ic勾选了
            ops.add(TitleButtonDesc.createMoreButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOps(true);
                }
            }));
            ops.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWMControler.onManualAdd();
                }
            }));
        }
        return ops;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Contact;
    }

    /**
     * This controller is the target of both the title buttons and the more menu. Each action
     * except onICAdd records a tracking event before starting its screen.
     */
    private ContactAddWMController mWMControler = new ContactAddWMController() {
        @Override
        public void onManualAdd() {
            BizHelper.trackListAction(getObjType(), BizAction.AddManual);
            ContactAction.startAddContactForResult(ContactListActivity.this);
        }

        @Override
        public void onICAdd() {
            CrmCommonAction.startSmartFormAdd(
                    mContext, CoreObjType.Contact.apiName, mContext);
        }

        @Override
        public void onMp() {
            BizHelper.trackListAction(getObjType(), BizAction.AddBcr);
            ContactAction.startMp2Page(ContactListActivity.this);
        }

        @Override
        public void onSelectLocalContact() {
            BizHelper.trackListAction(getObjType(), BizAction.AddImport);
            ContactAction.selectLocalContact(ContactListActivity.this);
        }
    };

    /**
     * The menu items are built on the first call only. Later calls reuse them, whatever showIc is
     * at that time.
     */
    private void showMoreOps(boolean showIc) {
        if (mWebMenuProvider2 == null) {
            mItemList = ContactAction.getContactMenuItems(showIc);
            mWebMenuProvider2 = new WebMenuProvider2(this, mItemList);
            mWebMenuProvider2.setTarget(mWMControler);
        }
        mWebMenuProvider2.show(mCommonTitleView);
    }

    private void showMyContactsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mMyContactsFragment == null) {
            mMyContactsFragment = new MyContactsFragment();
        }
        // replace swaps out whichever fragment is in the container, and the same
        // MyContactsFragment instance is reused each time. commitAllowingStateLoss avoids the
        // exception a plain commit throws after state is saved, at the cost of that change
        // possibly being lost on restore.
        ft.replace(R.id.container, mMyContactsFragment);
        ft.commitAllowingStateLoss();
    }

    private void hideMyContactsFragment() {
        if (mMyContactsFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(mMyContactsFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void showContactsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mContactsFragment == null) {
            // The fragment is created once with the scene current at that moment. Later changes
            // reach it only through setFilter.
            mContactsFragment = ContactsFragment.newInstance(mFilterMainInfo);
        }
        ft.replace(R.id.container, mContactsFragment);
        ft.commitAllowingStateLoss();
    }

    private void hideContactsFragment() {
        if (mContactsFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(mContactsFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void batchImportAddressBook(List<ImportAddressBookInfo> list) {
        // The loading indicator is dismissed in both the error and success callbacks. On success
        // the list is refreshed through the normal routing in updateData.
        showLoading();
        ContactService.batchImportAddressBook(list,
                new WebApiExecutionCallbackWrapper<BatchImportAddressBookResult>(BatchImportAddressBookResult.class) {
                    @Override
                    public void showToast(String error) {
                        dismissLoading();
                        ToastUtils.show(error);
                    }

                    @Override
                    public void handleResult(BatchImportAddressBookResult result) {
                        dismissLoading();
                        ToastUtils.show(getString(R.string.import_contacts_success));
                        updateData();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast assumes LocalContactEntity is Serializable; otherwise it throws
        // ClassCastException. The entity is saved so a recreated activity still has it for the 258
        // step.
        outState.putSerializable("local_contact", (Serializable) mLocalContactEntity);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mLocalContactEntity = (LocalContactEntity) savedInstanceState.getSerializable("local_contact");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1023:
                // The picked local contact starts an add config for a contact. If adding customers
                // is allowed, the user first picks a customer record type (request 258). If not,
                // the add screen opens with the contact only. A failed permission check does
                // nothing.
                if (data != null) {
                    mLocalContactEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
                    mAddConfig = ScanAddConfig.builder().addContact(true).localContactEntity(mLocalContactEntity).build();
                    ScanMPUtils.checkAddRight(ServiceObjectType.Customer, new ScanMPUtils.GetAddRightCallBack() {
                        @Override
                        public void onSuccess(boolean canAdd) {
                            mAddConfig.setAddCustomer(canAdd);
                            if (canAdd) {
                                startActivityForResult(new Intent(ContactListActivity.this, ScanSelectRecordTypeAct.class),
                                        258);
                            } else {
                                startActivity(ScanAddCustomerContactTabAct.getIntent(ContactListActivity.this, mAddConfig));
                            }
                        }

                        @Override
                        public void onFail(String errorMessage) {

                        }
                    });


                }
                break;
            case 258:
                if (data != null) {
                    String recordType = data.getStringExtra("record_type");
                    // This step relies on mAddConfig built in the 1023 branch, rebuilt from the
                    // saved contact if the activity was recreated. Only the chosen record type is
                    // added before the add screen opens.
                    if (mAddConfig == null) {
                        mAddConfig = ScanAddConfig.builder().addContact(true).localContactEntity(mLocalContactEntity).build();
                        mAddConfig.setAddCustomer(true);
                    }
                    mAddConfig.setCustomerRecordType(recordType);
                    startActivity(ScanAddCustomerContactTabAct.getIntent(ContactListActivity.this, mAddConfig));
                }
                break;
            case 10935://手机导入联系人
                if (data != null) {
                    // The raw list of picked phone contacts is converted into import records and
                    // sent in a single batch call.
                    ArrayList resultDatas = (ArrayList) data.getSerializableExtra("result_data");
                    List<ImportAddressBookInfo> info = ContactUtils.convertToImportInfos(resultDatas);
                    batchImportAddressBook(info);
                }
                break;
        }
    }

}
