/*
 * Shows a customer list, either the user's own customers or one high-seas pool, with a title bar
 * of actions above a list fragment. The admin flag and the pool id come from the launching intent
 * or from saved state. They decide mCustomFilterType, and that type picks which filters
 * getFilterList loads from the cache or the server. The first filter loaded creates the fragment,
 * and later filter picks, resets and role changes are pushed into that same fragment.
 * onActivityResult handles the filter screen's result, selections of users or organizations left
 * in Shell, and the owner picker, whose result starts a customer allocation request.
 */
package com.sybefen.plugin.crm.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.custom_filter.FilterHelper;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AllocateCustomerToEmployeeResult;
import com.sybefen.plugin.crm.customer.beans.AllocateHSCustomerToEmployeeResult;
import com.sybefen.plugin.crm.customer.beans.CustomerInfo;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.list_filter.ListFilterActivity;
import com.sybefen.plugin.crm.refresh_event.common.EmpOrDepSelectEvent;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.utils.HelperDocManager;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerListAct extends BaseActivity
    implements FilterResetListener {

  /**
   * These keys are used both as intent extras and as saved-state keys, so initData can read the
   * same three values from either source.
   */
  private static final String IS_ADMIN = "is_admin";
  private static final String HIGH_SEAS_ID = "high_seas_id";
  private static final String HIGH_SEAS_NAME = "high_seas_name";
  /**
   * Request code for ListFilterActivity, matched in onActivityResult together with RESULT_OK.
   */
  private final int GO_TO_FILTER = 17;

  /**
   * Stays null until the first filter is applied, because onFilterClick creates the fragment only
   * at that point.
   */
  private CustomerListFragment mCustomerFragment;

  boolean mIsAdmin = false;
  String mHighSeasId;
  private String mHighSeasName;
  /**
   * Filter list for the current mCustomFilterType, replaced on each load; if a load returns null
   * or empty, nothing is applied and no fragment is created.
   */
  List<FilterMainInfo> mFilterInfos;
  FilterMainInfo mFilterType;
  /**
   * Filter picked when the list loads: the first entry with FilterKey 1, else the first entry.
   * resetFilter returns to it, and the filter result compares FilterMainID against it to choose
   * the button icon.
   */
  FilterMainInfo mDefaultFilterType;
  /**
   * Conditions from the last filter-screen result, sent back to that screen on the next open;
   * resetFilter sets this to null.
   */
  ArrayList<FilterConditionInfo> mFilterConditionList;
  CustomFilterType mCustomFilterType;


  /**
   * Plain customer list: admin is false and there is no high-seas id, so updateCustomFilterType
   * picks CUSTOMER.
   */
  public static Intent getIntent(Context context) {
    Intent intent = new Intent(context, CustomerListAct.class);
    intent.putExtra(IS_ADMIN, false);
    return intent;
  }

  public static Intent getHighSeasIntent(Context context, boolean isAdmin, String highSeasId, String highSeasName) {
    Intent intent = new Intent(context, CustomerListAct.class);
    intent.putExtra(IS_ADMIN, isAdmin);
    intent.putExtra(HIGH_SEAS_ID, highSeasId);
    intent.putExtra(HIGH_SEAS_NAME, highSeasName);
    return intent;
  }

  /**
   * CLEAR_TOP with SINGLE_TOP brings an existing instance of this activity to the top and finishes
   * the activities above it, rather than stacking a new one. A null bundle adds no extras.
   */
  public static Intent getReuseIntent(Context context, Bundle bundle) {
    Intent intent = new Intent(context, CustomerListAct.class);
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
    setContentView(R.layout.activity_customer_list);
    // initData must run before initView and getFilterList, because the title buttons and the
    // filter type both read mIsAdmin and mHighSeasId.
    initData(savedInstanceState);
    initView(savedInstanceState);

    getFilterList();
    // The helper-doc button is added only for non-admin users on a high-seas pool. This runs after
    // initView because initTitleEx clears the middle layout.
    if (!mIsAdmin && !TextUtils.isEmpty(mHighSeasId)) {
      showHelperDocBtn(true);
    } else {
      showHelperDocBtn(false);
    }
  }

  /**
   * A fresh start reads the intent and a recreation reads the saved bundle, then the filter type
   * is derived. The selected filter is not restored; getFilterList in onCreate loads it again.
   */
  private void initData(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      mIsAdmin = getIntent().getBooleanExtra(IS_ADMIN, false);
      mHighSeasId = getIntent().getStringExtra(HIGH_SEAS_ID);
      mHighSeasName = getIntent().getStringExtra(HIGH_SEAS_NAME);
    } else {
      mIsAdmin = savedInstanceState.getBoolean(IS_ADMIN, false);
      mHighSeasId = savedInstanceState.getString(HIGH_SEAS_ID);
      mHighSeasName = savedInstanceState.getString(HIGH_SEAS_NAME);
    }

    updateCustomFilterType();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(IS_ADMIN, mIsAdmin);
    outState.putString(HIGH_SEAS_ID, mHighSeasId);
    outState.putString(HIGH_SEAS_NAME, mHighSeasName);
    super.onSaveInstanceState(outState);
  }

  private void initView(Bundle savedInstanceState) {
    initTitleEx();
  }

  /**
   * Builds a new list fragment for the given filter id and replaces the container's contents with
   * it. The fragment can report a role change back through updateRoleType. commitAllowingStateLoss
   * lets this run from asynchronous filter callbacks even after state has been saved.
   */
  private void loadFragment(String filterId) {
    mCustomerFragment = CustomerListFragment.newInstance(mIsAdmin, mHighSeasId, filterId, true);
    mCustomerFragment.setAdminChangedCallback(new CustomerListFragment.OnAdminChangedCallback() {
      @Override
      public void onAdminChanged(boolean isAdmin) {
        updateRoleType(isAdmin);
      }
    });
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.fragment_container, mCustomerFragment);
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * No pool id gives CUSTOMER. With a pool id, the admin flag picks HIGH_SEAS_ADMIN and otherwise
   * HIGH_SEAS. For example, pool "7" with mIsAdmin false gives HIGH_SEAS.
   */
  private void updateCustomFilterType() {
    if (TextUtils.isEmpty(mHighSeasId)) {
      mCustomFilterType = CustomFilterType.CUSTOMER;
    } else {
      if (!mIsAdmin) {
        mCustomFilterType = CustomFilterType.HIGH_SEAS;
      } else {
        mCustomFilterType = CustomFilterType.HIGH_SEAS_ADMIN;
      }
    }
  }

  /**
   * Does nothing if the role is unchanged. Otherwise it switches the filter type, reloads filters
   * (the fragment already exists, so onFilterClick applies the new default to it) and rebuilds the
   * title, because the add button depends on the role.
   */
  final void updateRoleType(boolean isAdmin) {
    if (mIsAdmin != isAdmin) {
      mIsAdmin = isAdmin;
      updateCustomFilterType();
      getFilterList();
      initTitleEx();
    }
  }

  @Override
  protected void initTitleEx() {
    super.initTitleEx();
    initTitleCommon();

    // All three layouts are cleared first so that repeated calls from updateRoleType don't stack
    // duplicate buttons.
    mCommonTitleView.getLeftLayout().removeAllViews();
    mCommonTitleView.getRightLayout().removeAllViews();
    mCommonTitleView.getMiddleAddLayout().removeAllViews();
    // The title text is one escaped string for the plain customer list and another when a pool id
    // is set.
    if (TextUtils.isEmpty(mHighSeasId)) {
      mCommonTitleView.setTitle("\u5ba2\u6237");
    } else {
      mCommonTitleView.setTitle("\u516c\u6d77");
    }
    mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // onActivityResult and resetFilter reach the filter button by position in the right layout
    // (child 1 when the add button is shown, else child 0), so adding, removing or reordering
    // buttons here moves what they update.
    if (TextUtils.isEmpty(mHighSeasId) || mIsAdmin) {
      mCommonTitleView.addRightAction(R.drawable.address_locate, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // With a pool, this opens the add screen for that pool straight away. Without one, the
          // add permission is checked first, with a loading indicator that each callback
          // dismisses.
          if (!TextUtils.isEmpty(mHighSeasId)) {
            startActivity(AddNewCustomerAct.getHighSeaIntent(CustomerListAct.this, mHighSeasId));
          } else {
            showLoading();
            CustomerUtils.checkAddPermission(new CustomerUtils.CheckCallback() {
              @Override
              public void onCheckPassed() {
                dismissLoading();
                startActivity(AddNewCustomerAct.getMyCMIntent(CustomerListAct.this));
              }

              @Override
              public void onCheckFailed(String msg) {
                dismissLoading();
                ToastUtils.show(msg);
              }
            });
          }
        }
      });
    }
    mCommonTitleView.addRightAction(R.drawable.ellipsis_27,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Sends the current filter type, the default filter, the selected filter and the
            // conditions, so the filter screen opens showing the current state.
            startActivityForResult(ListFilterActivity.getIntent(mContext,
                mCustomFilterType.id(),
                mDefaultFilterType,
                mFilterType,
                mFilterConditionList),
                GO_TO_FILTER);
          }
        });
    mCommonTitleView.addRightAction(R.drawable.flow_revocation, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(CustomerSearchAct.getIntent(CustomerListAct.this, mIsAdmin, mHighSeasId));
      }
    });
  }

  @Override
  protected String getLoadingContentStr() {
    return null;
  }

  /**
   * A null info is ignored. The first call creates the fragment from the filter id alone, so
   * conditionInfos are dropped in that case; later calls apply the id and conditions to the
   * existing fragment.
   */
  final void onFilterClick(FilterMainInfo info,
                           List<FilterConditionInfo> conditionInfos) {
    if (info != null) {
      if (mCustomerFragment == null) {
        loadFragment(info.FilterMainID);
      } else {
        mCustomerFragment.applyFilter(info.FilterMainID, conditionInfos);
      }
    }
  }

  /**
   * The middle layout is cleared before adding, so calling this more than once leaves at most one
   * button.
   */
  private void showHelperDocBtn(boolean isShow) {
    mCommonTitleView.getMiddleAddLayout().removeAllViews();
    if (isShow) {
      mCommonTitleView.addMiddleAddButton(R.drawable.fcrm_icon_coordinate,
          getResources().getDimensionPixelSize(R.dimen.crm_helper_img_margin_left),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              HelperDocManager.show(CustomerListAct.this,
                  HelperDocManager.HelperDoc.HIGH_SEAS_ALL);
            }
          });
    }
  }

  /**
   * 获取筛选器列表
   */
  public void getFilterList() {
    // The refresh flag is cleared before the request starts, so a forced refresh happens once even
    // if the request fails.
    if (SyncInfoManager.needsFilterRefresh()) {
      SyncInfoManager.setNeedsFilterRefresh(false);
      updateFilters();
    } else {
      // When isFilterCacheValid returns false, filters are fetched from the server. When it returns
      // true, they are read from the local cache.
      if (!SyncInfoManager.isFilterCacheValid(mCustomFilterType)) {
        updateFilters();
      } else {
        // The cache branch picks the default filter exactly as the server callback in
        // updateFilters does.
        mFilterInfos = DataManager.getInstance().getFilterCache().getFilterMains(mCustomFilterType);
        if (mFilterInfos != null && !mFilterInfos.isEmpty()) {
          mFilterType = getMyCustomerFilter(mFilterInfos);
          if (mFilterType == null) {
            mFilterType = mFilterInfos.get(0);
          }
          mDefaultFilterType = mFilterType;
          onFilterClick(mFilterType, null);
        }
      }
    }
  }

  /**
   * Shows loading until the callback arrives. On success it picks the default filter and applies
   * it; on failure it shows the message and leaves the current filter and fragment as they are.
   */
  private void updateFilters() {
    showLoading();
    FilterHelper.updateFilters(mCustomFilterType, new FilterHelper.UpdateFilterCallback() {

      @Override
      public void onFilterUpdated(List<FilterMainInfo> filterInfos) {
        dismissLoading();
        mFilterInfos = filterInfos;
        if (mFilterInfos != null && !mFilterInfos.isEmpty()) {
          mFilterType = getMyCustomerFilter(mFilterInfos);
          if (mFilterType == null) {
            mFilterType = mFilterInfos.get(0);
          }
          mDefaultFilterType = mFilterType;
          onFilterClick(mFilterType, null);
        }
      }

      @Override
      public void onFilterUpdateFailed(String failedMsg) {
        dismissLoading();
        ToastUtils.show(failedMsg);
      }
    });
  }

  /**
   * Returns the first entry whose FilterKey equals 1, or null if there is none. For keys [3, 1, 1]
   * it returns the second entry. Callers fall back to index 0.
   */
  final FilterMainInfo getMyCustomerFilter(List<FilterMainInfo> list) {
    for (FilterMainInfo bean : list) {
      if (1 == bean.FilterKey) {
        return bean;
      }
    }
    return null;
  }

  /**
   * The loading indicator is dismissed only through onAllocationSuccess or onAllocationFailed. The
   * TypeReference keeps the generic response type for Jackson deserialization.
   */
  private void allocateCustomer(List<String> customerIds, int ownerId) {
    showLoading();
    CustomerService.allocateCustomers(customerIds, ownerId,
        new WebApiExecutionCallback<AllocateCustomerToEmployeeResult>() {
          @Override
          public void completed(Date time,
                                AllocateCustomerToEmployeeResult customerToEmployeeResult) {
            onCustomerAllocated(time, customerToEmployeeResult);
          }

          public TypeReference<WebApiResponse<AllocateCustomerToEmployeeResult>> getTypeReference() {
            return new TypeReference<WebApiResponse<AllocateCustomerToEmployeeResult>>() {
            };
          }

          public Class<AllocateCustomerToEmployeeResult> getTypeReferenceFHE() {
            return AllocateCustomerToEmployeeResult.class;
          }

          public void onCustomerAllocated(Date time,
                                          AllocateCustomerToEmployeeResult result) {
            onAllocationSuccess();
          }

          @Override
          public void failed(WebApiFailureType failureType, int code, String message) {
            // The base failure handling runs before the error is shown.
            super.failed(failureType, code, message);
            onAllocationFailed(message);
          }
        });
  }

  /**
   * This shows no loading indicator itself; onActivityResult shows it before calling, and
   * onAllocationSuccess or onAllocationFailed dismisses it.
   */
  private void allocateHSCustomer(List<String> customerIds, int ownerId) {
    CustomerService.allocateHighSeasCustomers(customerIds, ownerId, mHighSeasId,
        new WebApiExecutionCallback<AllocateHSCustomerToEmployeeResult>() {
          @Override
          public void completed(Date time,
                                AllocateHSCustomerToEmployeeResult hsCustomerToEmployeeResult) {
            onHighSeasCustomerAllocated(time, hsCustomerToEmployeeResult);
          }

          public TypeReference<WebApiResponse<AllocateHSCustomerToEmployeeResult>> getTypeReference() {
            return new TypeReference<WebApiResponse<AllocateHSCustomerToEmployeeResult>>() {
            };
          }

          public Class<AllocateHSCustomerToEmployeeResult> getTypeReferenceFHE() {
            return AllocateHSCustomerToEmployeeResult.class;
          }

          public void onHighSeasCustomerAllocated(Date time,
                                                  AllocateHSCustomerToEmployeeResult result) {
            onAllocationSuccess();
          }

          @Override
          public void failed(WebApiFailureType failureType, int code, String message) {
            super.failed(failureType, code, message);
            onAllocationFailed(message);
          }
        });
  }

  /**
   * Refreshes the list only when a fragment exists, so the reassigned customer's new owner
   * appears.
   */
  final void onAllocationSuccess() {
    dismissLoading();
    ToastUtils.show(getString(R.string.assign_succ));
    if (mCustomerFragment != null) {
      mCustomerFragment.refresh();
    }
  }

  /**
   * An empty message falls back to a generic toast. A message from the server is shown in an OK
   * dialog instead.
   */
  final void onAllocationFailed(String errMsg) {
    dismissLoading();
    if (TextUtils.isEmpty(errMsg)) {
      // 转移失败
      ToastUtils.show(getString(R.string.assign_fail));
    } else {
      DialogFragmentWrapper.showOkDialog(mContext, errMsg);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The first selected user is broadcast as an EmpOrDepSelectEvent and used to filter the list
    // by owner. Type 1 is paired with a User and type 2 with an Organization.
    if (requestCode == 1001) {
      final List<User> listSelected = Shell.getSelectedUsers();
      if (null != listSelected && listSelected.size() > 0) {
        final User user = listSelected.get(0);
        final EmpOrDepSelectEvent ed = new EmpOrDepSelectEvent(1, user);
        PublisherEvent.post(ed);
        mCustomerFragment.filterByOwnerId(user.getId(), 1);
      }
    } else if (requestCode == 1002) {
      final List<User> listSelectedUser = Shell.getSelectedUsers();
      final List<Organization> listSelectedOrg = Shell.getSelectedOrganizations();
      if (null != listSelectedOrg && listSelectedOrg.size() > 0) {
        final Organization org = listSelectedOrg.get(0);
        // The member count is read from the result intent and defaults to 0 when the intent is
        // null or lacks the extra. An organization selection takes precedence over a user
        // selection.
        final int count = (data != null ? data.getIntExtra("DEP_MEMBER_COUNT", 0) : 0);
        org.setMemberCount(count);
        final EmpOrDepSelectEvent ed = new EmpOrDepSelectEvent(2, org);
        PublisherEvent.post(ed);
        mCustomerFragment.filterByOwnerId(org.getId(), 2);
      } else if (null != listSelectedUser && listSelectedUser.size() > 0) {
        final User user = listSelectedUser.get(0);
        final EmpOrDepSelectEvent ed = new EmpOrDepSelectEvent(1, user);
        PublisherEvent.post(ed);
        mCustomerFragment.filterByOwnerId(user.getId(), 1);
      }
    } else if (requestCode == CustomerAction.selectOwnerRequestCode && resultCode == Activity.RESULT_OK) {
      // Only the first selected id becomes the owner, and only the customer held by CustomerAction
      // is reassigned. A missing pool id sends a plain allocation; otherwise a high-seas
      // allocation for mHighSeasId is sent.
      List<Integer> ids = Shell.getSelectedIds();
      if (ids != null && ids.size() > 0) {
        int ownerId = ids.get(0);
        CustomerInfo currentCustomerInfo = CustomerAction.getCurrentCustomer();
        if (currentCustomerInfo != null) {
          List<String> customerIdList = new ArrayList<>();
          customerIdList.add(currentCustomerInfo.mCustomerID);
          //正在转移中
          showLoading();
          if (TextUtils.isEmpty(mHighSeasId)) {
            allocateCustomer(customerIdList, ownerId);
          } else {
            allocateHSCustomer(customerIdList, ownerId);
          }
        }
      }
    } else if (requestCode == GO_TO_FILTER && resultCode == Activity.RESULT_OK) {
      mFilterType = (FilterMainInfo) data.getSerializableExtra("filter");
      mFilterConditionList = (ArrayList<FilterConditionInfo>) data.getSerializableExtra("filter_condition");
      onFilterClick(mFilterType, mFilterConditionList);
      // The icon shows ellipsis_28 when the chosen filter differs from the default or any
      // conditions are set, and ellipsis_27 otherwise. For example, picking the default filter
      // with no conditions gives ellipsis_27.
      if (mFilterInfos != null && !mDefaultFilterType.FilterMainID.equals(mFilterType.FilterMainID)) {
        getFilterButton().setImageResource(R.drawable.ellipsis_28);
      } else if (mFilterConditionList != null && mFilterConditionList.size() > 0) {
        getFilterButton().setImageResource(R.drawable.ellipsis_28);
      } else {
        getFilterButton().setImageResource(R.drawable.ellipsis_27);
      }
    }
  }

  private ImageView getFilterButton() {
    // This uses the same condition that decides whether initTitleEx adds the add button. A
    // non-admin user on a pool gets index 0.
    int index = (TextUtils.isEmpty(mHighSeasId) || mIsAdmin) ? 1 : 0;
    return (ImageView) mCommonTitleView.getRightLayout().getChildAt(index);
  }

  /**
   * Restores the state chosen at load time: the default filter with no conditions and the plain
   * icon, then applies it to the fragment.
   */
  @Override
  public void resetFilter() {
    getFilterButton().setImageResource(R.drawable.ellipsis_27);
    mFilterType = mDefaultFilterType;
    mFilterConditionList = null;
    onFilterClick(mFilterType, null);
  }
}
