/*
 * Shows the leads list of one pool in a fragment, with title actions for back, new lead, filter
 * and search. onCreate registers a subscriber that refreshes the fragment on every LeadsEvent,
 * reads the pool info, builds the title, then gets filters either from a server sync or from the
 * local cache. The first filter becomes both the current and the default filter, and the fragment
 * is created with its id. Results from the filter screen, the user and department pickers and the
 * assign picker come back through onActivityResult, which updates the fragment or calls the
 * allocation service. The filter icon shows whether the chosen filter differs from the default or
 * carries conditions.
 */
package com.sybefen.plugin.crm.leads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.custom_filter.FilterHelper;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.AllocateSalesCluesToEmployeeResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.list_filter.ListFilterActivity;
import com.sybefen.plugin.crm.refresh_event.common.EmpOrDepSelectEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsEvent;
import com.sybefen.plugin.crm.sync.SyncInfoManager;

import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeadsListActivity extends BaseActivity implements FilterResetListener {
    private static final String KEY_LP_BASE_INFO = "lp_base_info";
    private static final String KEY_TITLE = "title";

    /**
     * Returns null when baseInfo is null, so callers must check. The title is added only when it
     * is non-empty.
     */
    public static Intent getIntent(Context context, LeadsPoolBaseInfo baseInfo, String title) {
        Intent intent = new Intent(context, LeadsListActivity.class);
        if (baseInfo != null) {
            intent.putExtra(KEY_LP_BASE_INFO, baseInfo);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(KEY_TITLE, title);
            }
        } else return null;
        return intent;
    }

    /**
     * Null until a filter is known; the first onFilterClick or a cache hit creates it.
     */
    LeadsListFragment mFragment;
    private MainSubscriber<LeadsEvent> mMainSubscriber;
    /**
     * Default only; parseIntent replaces it based on the pool's admin flag.
     */
    CustomFilterType mFilterType = CustomFilterType.LEADS;
    List<FilterMainInfo> mFilterInfos;
    /**
     * mLeadsFilter is the filter in use; mDefaultFilter is the first filter of the list, used by
     * reset and by the icon check.
     */
    FilterMainInfo mLeadsFilter;
    FilterMainInfo mDefaultFilter;
    LeadsPoolBaseInfo mLeadsPoolBaseInfo;
    /**
     * Request code for the filter screen. Codes 1001, 1002 and 11 are handled in onActivityResult
     * as well.
     */
    private static final int GO_TO_FILTER = 1225;
    /**
     * Conditions returned by the filter screen; they are handed back to it the next time it opens.
     */
    ArrayList<FilterConditionInfo> mFilterConditionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_list);
        // Registered before any fragment exists, so the null check skips events until the list is
        // loaded.
        mMainSubscriber = new MainSubscriber<LeadsEvent>() {
            @Override
            public void onEventMainThread(LeadsEvent event) {
                if (null != mFragment) {
                    mFragment.refreshList();
                }
            }
        };
        mMainSubscriber.register();
        // parseIntent must come first, because the title and filter loading both read the pool
        // info and the filter type it sets.
        parseIntent(getIntent());
        initTitleEx();
        getFilterList();
    }

    @Override
    protected void onDestroy() {
        mMainSubscriber.unregister();
        super.onDestroy();
    }

    @Override
    public void finish() {
        mMainSubscriber.unregister();
        super.finish();
    }

    private void parseIntent(Intent intent) {
        if (null != intent) {
            mLeadsPoolBaseInfo = (LeadsPoolBaseInfo) intent.getSerializableExtra(KEY_LP_BASE_INFO);
        }
        // Requires the pool info extra, since it is read without a null check; getIntent builds no
        // intent without it.
        if (mLeadsPoolBaseInfo.mIsAdmin) {
            mFilterType = CustomFilterType.LEADS_ADMIN;
        } else {
            mFilterType = CustomFilterType.LEADS;
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Admin pools get the pool title; other pools get the plain leads title.
        mCommonTitleView.setTitle(mLeadsPoolBaseInfo.mIsAdmin ? "线索池" : "线索");
        mCommonTitleView.addRightAction(R.drawable.ic_new, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AddNewLeadsAct
                        .getIntent(mContext);
                // Passes the pool info to the new-lead screen under the same key.
                intent.putExtra(KEY_LP_BASE_INFO, mLeadsPoolBaseInfo);
                startActivity(intent);
            }
        });
        // The icon updates below change the right layout's child at index 1 as the filter icon, so
        // adding or reordering right actions changes which view they hit.
        mCommonTitleView.addRightAction(R.drawable.filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ListFilterActivity.getIntent(mContext, mFilterType.id(), mDefaultFilter, mLeadsFilter, mFilterConditionList);
                startActivityForResult(intent, GO_TO_FILTER);
            }
        });
        mCommonTitleView.addRightAction(R.drawable.ic_actionbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens only once the pool info and a filter are both known.
                if (mLeadsPoolBaseInfo == null || mLeadsFilter == null) return;
                Intent intent = LeadsSearchAct.getIntent(mContext, mLeadsPoolBaseInfo);
                startActivity(intent);
            }
        });

    }

    /**
     * If the filter type needs a sync, filters are fetched from the server asynchronously.
     * Otherwise the cached list is used. With no filters, no fragment is loaded and the screen
     * stays empty.
     */
    public void getFilterList() {
        if (SyncInfoManager.needSync(mFilterType)) {
            updateFilters();
        } else {
            mFilterInfos = DataManager.getInstance().getCustomFilterCache().getFilters(mFilterType);
            // A null or empty cache gives a null filter.
            mLeadsFilter = mFilterInfos == null || mFilterInfos.size() <= 0 ? null : mFilterInfos.get(0);
            mDefaultFilter = mLeadsFilter;
            if (mLeadsFilter != null) {
                loadFragment();
            }
        }
    }

    private void updateFilters() {
        showLoading();
        FilterHelper.updateFilters(mFilterType, new FilterHelper.UpdateFilterCallback() {
            @Override
            public void onFiltersUpdated(List<FilterMainInfo> filterMainList) {
                mFilterInfos = filterMainList;
                dismissLoading();
                // An empty result leaves the fragment unloaded; loading is already dismissed.
                if (mFilterInfos == null || mFilterInfos.isEmpty()) return;
                mLeadsFilter = mFilterInfos.get(0);
                mDefaultFilter = mLeadsFilter;
                // With no fragment yet this creates it; otherwise it reapplies the default filter
                // without conditions.
                onFilterClick(mLeadsFilter, null);
            }

            @Override
            public void onUpdateFailed(String error) {
                dismissLoading();
                ToastUtils.show(error);
            }
        });
    }

    /**
     * A null filter is ignored. The first call builds the fragment from mLeadsFilter and drops the
     * conditions; later calls pass the filter id and conditions to the existing fragment.
     */
    final void onFilterClick(FilterMainInfo filter, List<FilterConditionInfo> filterConditionList) {
        if (null != filter) {
            if (mFragment == null) {
                loadFragment();
            } else {
                mFragment.applyFilter(filter.FilterMainID, filterConditionList);
            }
        }
    }

    private void loadFragment() {
        // Reads mLeadsFilter, so it must be set first; replace swaps out any fragment already in
        // the container.
        mFragment = LeadsListFragment.newInstance(mLeadsPoolBaseInfo, mLeadsFilter.FilterMainID, 20);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single user picker: the first chosen user is posted with type 1 and set as the
        // fragment's owner.
        if (requestCode == 1001) {
            List<User> userList = Shell.getSelectedUsers();
            if (userList != null && userList.size() > 0) {
                User user = userList.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, user));
                mFragment.setOwnerAndOrder(user.getId(), 1);
            }
        } else if (requestCode == 1002) {
            List<User> userList = Shell.getSelectedUsers();
            List<Organization> organizationList = Shell.getSelectedDepartments();
            // A chosen department takes priority over a user. Its member count comes from the
            // result extra, or 0 when no data returned.
            if (organizationList != null && organizationList.size() > 0) {
                Organization organization = organizationList.get(0);
                organization.setMemberCount(data != null ? data.getIntExtra("DEP_MEMBER_COUNT", 0) : 0);
                PublisherEvent.post(new EmpOrDepSelectEvent(2, organization));
                mFragment.setOwnerAndOrder(organization.getId(), 2);
            } else if (userList != null && userList.size() > 0) {
                User user = userList.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, user));
                mFragment.setOwnerAndOrder(user.getId(), 1);
            }
        } else if (requestCode == 11) {
            // The first chosen id is taken as the employee, and the current wrapper's lead is
            // assigned to them; that wrapper must have been set before the picker opened.
            List<Integer> orderIds = Shell.getSelectedIds();
            if (orderIds != null && orderIds.size() > 0) {
                int selectedId = orderIds.get(0);
                showLoading();
                LeadsService.allocateSalesClueToEmployee(
                        LeadsDataManager.getCurrentWrapper().mSalesClueId,
                        selectedId, new WebApiExecutionCallback<AllocateSalesCluesToEmployeeResult>() {
                            @Override
                            public TypeReference<WebApiResponse<AllocateSalesCluesToEmployeeResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<AllocateSalesCluesToEmployeeResult>>() {
                                };
                            }

                            @Override
                            public Class<AllocateSalesCluesToEmployeeResult> getTypeReferenceFHE() {
                                return AllocateSalesCluesToEmployeeResult.class;
                            }

                            @Override
                            public void completed(Date time, AllocateSalesCluesToEmployeeResult result) {
                                onAssignSucceeded(time, result);
                            }

                            public void onAssignSucceeded(Date time, AllocateSalesCluesToEmployeeResult result) {
                                ToastUtils.show(getString(R.string.leads_assign_ok));
                                // The posted leads event also reaches this screen's own
                                // subscriber, which refreshes the list.
                                LeadsAction.postLeadsEvent();
                                dismissLoading();
                            }

                            @Override
                            public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
                                // Logs the failure, then shows the server message, or the default
                                // assign error when it is empty.
                                FCLog.e("onAssign error " + message + " httpStatusCode " + httpStatusCode);
                                dismissLoading();
                                ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.leads_assign_error) : message);
                            }
                        });
            }
        } else if (requestCode == GO_TO_FILTER && resultCode == Activity.RESULT_OK) {
            // Runs only on RESULT_OK, where the data holds the chosen filter and its conditions.
            mLeadsFilter = (FilterMainInfo) data.getSerializableExtra("filter");
            mFilterConditionList = (ArrayList<FilterConditionInfo>) data.getSerializableExtra("filter_condition");
            onFilterClick(mLeadsFilter, mFilterConditionList);
            // The icon shows as filtered when the chosen filter differs from the default, or when
            // it is the default but has conditions. E.g. default A chosen with no conditions gives
            // the plain icon; B gives the filtered one.
            if (mDefaultFilter!= null && !mDefaultFilter.FilterMainID.equals(mLeadsFilter.FilterMainID)) {
                ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.filter_filtered);
            }else{
                if (mFilterConditionList != null && mFilterConditionList.size() > 0) {
                    ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.filter_filtered);
                } else {
                    ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.filter);
                }
            }
        }
    }

    @Override
    public void resetFilter() {
        ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.filter);
        // Reset brings back the default filter with no conditions and the plain icon.
        mLeadsFilter = mDefaultFilter;
        mFilterConditionList = null;
        onFilterClick(mLeadsFilter, null);
    }
}
