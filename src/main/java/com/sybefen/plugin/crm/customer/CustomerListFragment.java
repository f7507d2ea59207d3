/*
 * Shows a paged list of customers, either the user's own customers or a high-seas pool, and
 * switches to keyword search when created with the search flag. A pull-down refresh goes through
 * onRefresh, which picks the ordinary or high-seas loader; each loader fetches a filtered first
 * page or runs a search, and its callback feeds handleCustomerList or handleHighSeasList, which
 * build header views and hand the rows to the adapter. Scrolling to the bottom goes through
 * onLoadMore, which pages backwards by the last row's follow time and appends. Filter id,
 * conditions, keyword, order, owner scope and quick filter are fields shared by every request, so
 * applyFilter, search, setOrder and quick-count taps change them before reloading. Event-bus
 * subscribers registered in onActivityCreated and removed in onDestroy reload the list whenever a
 * customer or opportunity changes elsewhere.
 */
package com.sybefen.plugin.crm.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListTouchListenerWrapper;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.common_controller.IFilterAndSearch;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.common_view.EmpOrDepBarFrag;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.customer.adapter.NewCustomerAdapter;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerInfo;
import com.sybefen.plugin.crm.customer.beans.GetCustomerListForSearchResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerListResult;
import com.sybefen.plugin.crm.customer.beans.GetHSCustomerListResult;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasMemberIDListResult;
import com.sybefen.plugin.crm.customer.beans.GetQuickCountListResult;
import com.sybefen.plugin.crm.customer.beans.HSRoleType;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailActivity;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.refresh_event.common.EmpOrDepSelectEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproveSuccessEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignToOthersEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailBackHighseaEvent;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.refresh_event.customer.sale_action.CustomerSaleActionStageEvent;
import com.sybefen.plugin.crm.refresh_event.opportunity.DeleteOpportunityMsg;
import com.sybefen.plugin.crm.refresh_event.opportunity.UpdateOpportunityMsg;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.RefreshInfosManager;

import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements IFilterAndSearch so the host can push filters and keywords in, and the employee-list
 * callback so the subordinate and observer lookups started from popupBottomSelector report back
 * through onSuccess and onFailed with the role code they were started with.
 */
public class CustomerListFragment extends XListFragment implements
        IFilterAndSearch, BasicSettingHelper.getEmpListCallback {
    /**
     * Starts as the is_high_seas argument but is overwritten by setAdmin with whether the server
     * reports the admin role, so inside a pool it means admin; it picks tile names, filter type
     * and the adapter's mode.
     */
    boolean highSeas = false;
    NewCustomerAdapter adapter;
    /**
     * Blocks a second page request from onLoadMore; it is cleared only in the load-more result
     * callbacks and in showLoadMoreError.
     */
    boolean loading = false;
    /**
     * Null or empty means the ordinary customer list; any value routes every request to the
     * high-seas endpoints and opens the high-seas detail screen.
     */
    String highSeasId;
    /**
     * Last non-search first page of the ordinary list, kept for the view-scope dialog and for
     * hasLowers; it stays null in high-seas lists.
     */
    private GetCustomerListResult lastResult;
    /**
     * Filter id sent with every list request; onRefresh fills it from the first known filter only
     * while it is null.
     */
    private String filterMainId;
    private String searchKeyword;
    private CustomFilterType filterType = CustomFilterType.CUSTOMER;
    private OnAdminChangedCallback adminCallback;
    private boolean searchMode = false;
    /**
     * True when the last page returned at least 20 rows; canLoadMore returns it directly.
     */
    boolean hasMore = false;
    private ViewGroup quickCountLayout;
    private ViewGroup limitInfoLayout;
    private ViewGroup recyclingInfoLayout;
    private TextView limitInfoText;
    private TextView recyclingInfoText;

    private MainSubscriber<CustomerInfoAddEvent> addSubscriber;
    private MainSubscriber<CustomerInfoDeleteEvent> deleteSubscriber;
    private MainSubscriber<CustomerInfoUpdateEvent> updateSubscriber;
    private MainSubscriber<CustomerSaleActionStageEvent> saleStageSubscriber;
    private MainSubscriber<CustomerDetailApproveSuccessEvent> approveSubscriber;
    private MainSubscriber<DeleteOpportunityMsg> deleteOpportunitySubscriber;
    private MainSubscriber<UpdateOpportunityMsg> updateOpportunitySubscriber;
    private MainSubscriber<CustomerDetailBackHighseaEvent> backHighseaSubscriber;
    private MainSubscriber<CustomerDetailAssignToOthersEvent> assignSubscriber;

    EmpOrDepBarFrag empOrDepBar;

    /**
     * Extra conditions set by applyFilter; null means no filter was applied, which keeps the empty
     * view's reset button hidden.
     */
    private List<FilterConditionInfo> filterConditions;

    /**
     * The four quick-count tiles, filled once by showQuickCounts and restyled by selectQuickCount;
     * they stay null until a tile header is built.
     */
    private LinearLayout[] quickCountItems = new LinearLayout[4];

    /**
     * Sort method sent to the server, set by setOrder and reset to 0 by applyFilter.
     */
    private int orderBy = 0;
    /**
     * Owner scope sent to the server: 0 after applyFilter, 1 to 4 after tapping a tile (tile index
     * plus one), and 1 or 2 set by search inside a pool.
     */
    int ownerScope = 0;
    /**
     * Second argument of setOrder; any value other than 0 hides the limit and recycling block in
     * showQuickCountInfo.
     */
    private int quickFilterType = 0;
    /**
     * Header holding the limit and recycling text, inflated and added once by whichever of
     * showQuickCountInfo or showRecyclingInfo runs first.
     */
    private ViewGroup headerView;
    private RefreshInfosManager<CustomerInfo> refreshInfos = new RefreshInfosManager<>();

    /**
     * Builds a browsing fragment; the filter id goes under the leads_filter_str key, which
     * initData reads back as filterMainId, and isShowNext goes under refresh_now, which initData
     * does not read.
     */
    public static CustomerListFragment newInstance(boolean isHighSeas,
            String highSeasId, String filterMainId, boolean isShowNext) {
        CustomerListFragment fragment = new CustomerListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_high_seas", isHighSeas);
        bundle.putBoolean("refresh_now", isShowNext);
        bundle.putString("high_seas_id", highSeasId);
        bundle.putString("leads_filter_str", filterMainId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a search fragment: no filter id is passed, so onRefresh or search resolves one, and
     * is_search makes initData turn search mode on.
     */
    public static CustomerListFragment newSearchInstance(boolean isHighSeas,
            String highSeasId) {
        CustomerListFragment fragment = new CustomerListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_high_seas", isHighSeas);
        bundle.putBoolean("refresh_now", false);
        bundle.putString("high_seas_id", highSeasId);
        bundle.putBoolean("is_search", true);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Entry point for pull-to-refresh and for the direct calls from tile taps and setOrder; it
     * resolves a filter id and then asks the matching loader for the first page.
     */
    @Override
    public void onRefresh() {
        // Only a null id is replaced; an empty string set earlier stays and ends in finishRefresh
        // below. The first filter of the CUSTOMER type is taken even inside a pool.
        if (filterMainId == null) {
            List<FilterMainInfo> filterMainInfos = DataManager.getInstance().getCustomFilterManager()
                    .getFilterMainInfos(CustomFilterType.CUSTOMER);

            if (filterMainInfos != null && !filterMainInfos.isEmpty()) {
                filterMainId = filterMainInfos.get(0).FilterMainID;
            }
        }

        // Without any filter id no request is made and the refresh indicator is just closed.
        if (TextUtils.isEmpty(filterMainId)) {
            finishRefresh();
        } else {
            if (TextUtils.isEmpty(highSeasId)) {
                loadCustomers();
            } else {
                loadHighSeasCustomers();
            }
        }
    }

    /**
     * Fetches the first page (time cursor 0) of the ordinary list or, in search mode, the first
     * page of keyword results; both replace the adapter's rows.
     */
    private void loadCustomers() {
        if (!searchMode) {
            // Order, owner scope, quick filter and conditions all come from fields, so callers
            // must set them before the refresh starts.
            CustomerService.getCustomerList(filterMainId, 0L, "", orderBy, ownerScope,
                    quickFilterType, filterConditions,
                    new WebApiExecutionCallback<GetCustomerListResult>() {
                        @Override
                        public void completed(final Date expires,
                                GetCustomerListResult result) {
                            onResult(expires, result);
                        }

                        // The two type hooks tell the web layer how to parse the response body;
                        // every callback in this class repeats them for its own result type.
                        public TypeReference<WebApiResponse<GetCustomerListResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetCustomerListResult>>() {
                            };
                        }

                        public Class<GetCustomerListResult> getTypeReferenceFHE() {
                            return GetCustomerListResult.class;
                        }

                        public void onResult(Date expires,
                                GetCustomerListResult result) {
                            // A null result is handled like a failure without a message, so the
                            // default load_failed text is shown.
                            if (result != null) {
                                handleCustomerList(result);
                            } else {
                                showLoadError("");
                            }
                        }

                        @Override
                        public void failed(WebApiFailureType failureType,
                                int httpResponseStatus, String reason) {
                            super.failed(failureType, httpResponseStatus, reason);
                            // Closes the refresh as unsuccessful before showLoadError toasts the
                            // reason.
                            stopRefresh(false);
                            showLoadError(reason);
                        }
                    });
        } else {
            // An empty keyword sends no request at all.
            if (!TextUtils.isEmpty(searchKeyword)) {
                CustomerService.searchCustomerList(0L, searchKeyword,
                        new WebApiExecutionCallback<GetCustomerListForSearchResult>() {

                            @Override
                            public void completed(Date expires,
                                    GetCustomerListForSearchResult result) {
                                onResult(expires, result);
                            }

                            public TypeReference<WebApiResponse<GetCustomerListForSearchResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<GetCustomerListForSearchResult>>() {
                                };
                            }

                            public Class<GetCustomerListForSearchResult> getTypeReferenceFHE() {
                                return GetCustomerListForSearchResult.class;
                            }

                            public void onResult(Date expires,
                                    GetCustomerListForSearchResult result) {
                                if (result != null) {
                                    // Search results keep the adapter's top spacer, since this
                                    // path builds neither the employee bar nor any count header.
                                    adapter.setShowTopSpace(true);
                                    adapter.setCustomerList(result.customerList, highSeas);
                                    // 20 is the page size assumed throughout: a full page means
                                    // another may follow. For example 20 rows gives hasMore true,
                                    // 7 rows gives false.
                                    hasMore = result.customerList != null
                                            && result.customerList.size() >= 20;
                                    stopRefresh(true);
                                    updateEmptyView();
                                } else {
                                    showLoadError("");
                                }
                            }

                            @Override
                            public void failed(WebApiFailureType failureType,
                                    int httpResponseStatus, String reason) {
                                super.failed(failureType, httpResponseStatus, reason);
                                showLoadError(reason);
                            }
                        });
            }
        }
    }

    /**
     * High-seas counterpart of loadCustomers; the filtered result also carries the user's role in
     * the pool.
     */
    private void loadHighSeasCustomers() {
        if (!searchMode) {
            CustomerService
                    .getHighSeasCustomerList(filterMainId, 0L, "", highSeasId, ownerScope, filterConditions,
                            new WebApiExecutionCallback<GetHSCustomerListResult>() {
                                @Override
                                public void completed(Date expires,
                                        GetHSCustomerListResult result) {
                                    onResult(expires, result);

                                }

                                public TypeReference<WebApiResponse<GetHSCustomerListResult>> getTypeReference() {
                                    return new TypeReference<WebApiResponse<GetHSCustomerListResult>>() {
                                    };
                                }

                                public Class<GetHSCustomerListResult> getTypeReferenceFHE() {
                                    return GetHSCustomerListResult.class;
                                }

                                public void onResult(Date expires,
                                        GetHSCustomerListResult result) {
                                    if (result != null) {
                                        // The role decides admin mode; setAdmin only acts, and
                                        // only calls the listener, when the flag actually changes.
                                        boolean isAdmin = result.mRoleType == HSRoleType.ADMIN.key;
                                        setAdmin(isAdmin);
                                        handleHighSeasList(result);
                                    } else {
                                        showLoadError("");
                                    }
                                }

                                @Override
                                public void failed(WebApiFailureType failureType,
                                        int httpResponseStatus, String reason) {
                                    super.failed(failureType, httpResponseStatus, reason);
                                    showLoadError(reason);
                                }
                            });
        } else if (!TextUtils.isEmpty(searchKeyword)) {
            CustomerService
                    .searchHighSeasCustomerList(0L, searchKeyword, ownerScope, highSeasId,
                            new WebApiExecutionCallback<GetCustomerListForSearchResult>() {

                                @Override
                                public void completed(Date expires,
                                        GetCustomerListForSearchResult result) {
                                    onResult(expires, result);

                                }

                                public TypeReference<WebApiResponse<GetCustomerListForSearchResult>> getTypeReference() {
                                    return new TypeReference<WebApiResponse<GetCustomerListForSearchResult>>() {
                                    };
                                }

                                public Class<GetCustomerListForSearchResult> getTypeReferenceFHE() {
                                    return GetCustomerListForSearchResult.class;
                                }

                                public void onResult(Date expires,
                                        GetCustomerListForSearchResult result) {
                                    if (result != null) {
                                        adapter.setShowTopSpace(true);
                                        adapter.setCustomerList(result.customerList, highSeas);
                                        hasMore = result.customerList != null
                                                && result.customerList.size() >= 20;
                                        stopRefresh(true);
                                        updateEmptyView();
                                    } else {
                                        showLoadError("");
                                    }
                                }

                                @Override
                                public void failed(WebApiFailureType failureType,
                                        int httpResponseStatus, String reason) {
                                    super.failed(failureType, httpResponseStatus, reason);
                                    showLoadError(reason);
                                }
                            });
        }
    }

    /**
     * Keeps a single listener for admin changes; a later call replaces the earlier one.
     */
    public void setAdminChangedCallback(OnAdminChangedCallback adminCallback) {
        this.adminCallback = adminCallback;
    }

    /**
     * Returns without work when the flag is unchanged, so repeated pages with the same role do not
     * re-run the callback.
     */
    private void setAdmin(boolean isAdmin) {
        if (isAdmin != highSeas) {
            this.highSeas = isAdmin;
            // the filter type depends on the new admin flag
            updateFilterType();
            if (adminCallback != null) {
                adminCallback.onAdminChanged(highSeas);
            }
        }
    }

    /**
     * Renders the first ordinary page: stores the result, sets up the employee bar and its touch
     * link, then either fetches quick counts before showing rows or shows rows at once.
     */
    private void handleCustomerList(GetCustomerListResult result) {
        lastResult = result;

        List<CustomerInfo> customerList = result.customerList;
        // A search result skips all header work and is shown directly.
        if (searchMode == true) {
            showCustomers(customerList, highSeas);
            return;
        }

        adapter.setShowTopSpace(false);

        // The bar offers subordinates only when the server allows it and the stored result has
        // subordinates or an observer circle.
        boolean havelowers = result.showLowers && hasLowers();
        if (isUiSafety()) {
            // The bar fragment is created once and placed into R.id.layout1; later pages only
            // update its flag. commitAllowingStateLoss lets the transaction run from a network
            // callback after the activity saved its state.
            if (empOrDepBar == null) {
                empOrDepBar = EmpOrDepBarFrag.newInstance(havelowers);
                empOrDepBar.setHostFragment(this);
                mActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout1, empOrDepBar).commitAllowingStateLoss();
            } else {
                empOrDepBar.setShowLowers(havelowers);
            }
        }

        // The touch link is installed once; list drags move the bar, and on release the bar is
        // shown when dy is positive and hidden otherwise.
        if (getListView().getXListTouchListener() == null) {
            getListView().setXListTouchListener(
                    new XListTouchListenerWrapper() {
                        @Override
                        public boolean isFullyShown() {

                            return empOrDepBar.isFullyShown();
                        }

                        @Override
                        public boolean isFullyHidden() {
                            return empOrDepBar.isFullyHidden();
                        }

                        @Override
                        public boolean onMove(float dy) {

                            return empOrDepBar.moveBy(dy);
                        }

                        @Override
                        public void onUp(float dy) {
                            if (dy > 0)
                                empOrDepBar.showBar();
                            else
                                empOrDepBar.hideBar();
                        }
                    });
        }
        // With quick search on, rows are shown only after the count request ends, on success or
        // failure, so header and list appear together.
        if (result.showQuickSearch) {
            CustomerService.getQuickCountList(filterMainId, orderBy, quickFilterType, filterConditions,
                    new WebApiExecutionCallback<GetQuickCountListResult>() {

                        @Override
                        public void completed(Date expires,
                                GetQuickCountListResult result) {
                            onResult(expires, result);

                        }

                        public TypeReference<WebApiResponse<GetQuickCountListResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetQuickCountListResult>>() {
                            };
                        }

                        public Class<GetQuickCountListResult> getTypeReferenceFHE() {
                            return GetQuickCountListResult.class;
                        }

                        public void onResult(Date expires,
                                GetQuickCountListResult result) {
                            if (result != null) {
                                // The four counts are added in the order of the four tiles, left
                                // to right.
                                List<Integer> counts = new ArrayList<>();
                                counts.add(result.unDealCount);
                                counts.add(result.opportunityCount);
                                counts.add(result.dealCount);
                                counts.add(result.toCustomerCount);

                                showQuickCountInfo(result);
                                getEmptyView().showActionButton(false);
                                // The empty image moves down by 130 plus the info offset to clear
                                // both headers; with the info block visible that is 60 + 130 =
                                // 190.
                                getEmptyView().setImgParams(
                                        getHeaderOffset() + 130);
                                // false selects the shorter 68dp tile header without top padding.
                                showQuickCounts(counts, false);
                                showCustomers(customerList, highSeas);
                            }
                        }

                        @Override
                        public void failed(WebApiFailureType failureType,
                                int exceptionThrowed, String reason) {
                            super.failed(failureType, exceptionThrowed, reason);
                            if (!TextUtils.isEmpty(reason)) {
                                ToastUtils.show(reason);
                            }
                            // A failed count request still shows the rows, hides the info block
                            // and uses the smaller 70 offset for the empty image.
                            showCustomers(customerList, highSeas);
                            showQuickCountInfo(null);
                            getEmptyView().setImgParams(
                                    getHeaderOffset() + 70);
                        }
                    });
        } else {
            // The reset button shows only when conditions were applied and the page is empty, so a
            // filter that matches nothing can be cleared from the empty view.
            if (filterConditions == null) {
                getEmptyView().showActionButton(false);
            } else {
                if (customerList == null || customerList.size() == 0) {
                    getEmptyView().showActionButton(true);
                } else {
                    getEmptyView().showActionButton(false);
                }
            }
            // When an earlier page had quick search and this one does not, the tile header is
            // taken out of the list and the field cleared so a later page can build it again.
            if (quickSearchHeader != null) {
                getListView().removeHeaderView(quickSearchHeader);
                quickSearchHeader = null;
                showQuickCountInfo((GetQuickCountListResult) null);
                showCustomers(customerList, highSeas);
            } else {
                showQuickCountInfo((GetQuickCountListResult) null);
                showCustomers(customerList, highSeas);
            }
            getEmptyView().setImgParams(
                    getHeaderOffset() + 70);
        }
    }

    /**
     * Returns 60 while the limit/recycling block is visible and 0 otherwise, including before the
     * header exists; callers add it to the empty image offset.
     */
    final int getHeaderOffset() {
        return !(quickCountLayout != null && quickCountLayout.getVisibility() == View.VISIBLE) ? 0 : 60;
    }

    /**
     * Replaces the adapter rows, sets hasMore by the 20-row rule, ends the refresh as successful
     * and updates the empty view.
     */
    private void showCustomers(List<CustomerInfo> customerList,
            boolean isHighSeas) {
        adapter.setCustomerList(customerList, isHighSeas);
        hasMore = customerList != null && customerList.size() >= 20;
        stopRefresh(true);
        updateEmptyView();
    }

    /**
     * Renders the first high-seas page: the recycling-rule header is updated first, and outside
     * search mode the tile header is shown or removed to match showQuickSearch.
     */
    private void handleHighSeasList(GetHSCustomerListResult result) {
        showRecyclingInfo(result);
        List<CustomerInfo> customerList = result.mCustomerList;
        if (searchMode == false) {
            if (result.showQuickSearch) {
                getEmptyView().showActionButton(false);
                getEmptyView().setImgParams(
                        getHeaderOffset() + 130);
                // Tiles are built or updated only from a list of exactly four counts; any other
                // size leaves them untouched.
                if ((result.quickCountList != null) && (result.quickCountList.size() == 4)) {
                    // true selects the taller 80dp tile header with top padding.
                    showQuickCounts(result.quickCountList, true);
                    adapter.setShowTopSpace(false);
                }

            } else {
                getEmptyView().setImgParams(
                        getHeaderOffset() + 70);
                if (filterConditions == null) {
                    getEmptyView().showActionButton(false);
                } else {
                    if (customerList == null || customerList.size() == 0) {
                        getEmptyView().showActionButton(true);
                    } else {
                        getEmptyView().showActionButton(false);
                    }
                }
                if (quickSearchHeader != null) {
                    getListView().removeHeaderView(quickSearchHeader);
                    quickSearchHeader = null;
                    // With the tile header gone the adapter's top spacer comes back.
                    adapter.setShowTopSpace(true);
                }
            }
        }
        // Rows are replaced on every path, search mode included.
        adapter.setCustomerList(customerList, highSeas);
        hasMore = customerList != null && customerList.size() >= 20;
        stopRefresh(true);
        updateEmptyView();
    }

    /**
     * Ends a failed refresh: stops the spinner, updates the empty view and toasts the message,
     * falling back to the load_failed string when none was given.
     */
    final void showLoadError(String errorInfo) {
        // Skips all UI work when the fragment has no activity, for example after it was detached
        // while the request ran.
        if (mActivity == null)
            return;
        adapter.setShowTopSpace(false);
        stopRefresh(false);
        updateEmptyView();
        if (TextUtils.isEmpty(errorInfo)) {
            errorInfo = getString(R.string.load_failed);
        }
        ToastUtils.show(errorInfo);
        // When the message contains this fixed phrase the hosting activity is also finished after
        // the toast.
        if (errorInfo.contains("没有权限")) {
            mActivity.finish();
        }
    }

    /**
     * Requests the page older than the last row: the cursor is the last adapter row's
     * mLastFollowTime, or 0 when the list is empty. The loading flag drops calls made while a page
     * is still on its way.
     */
    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;

            long time = 0;
            if (TextUtils.isEmpty(highSeasId)) {
                time = !isDataEmpty() ? adapter
                        .getCustomer(adapter.getCount() - 1).mLastFollowTime : 0;
                loadCustomersBefore(time);
            } else {
                time = !isDataEmpty() ? adapter
                        .getCustomer(adapter.getCount() - 1).mLastFollowTime : 0;
                loadHighSeasCustomersBefore(time);
            }
        }
    }

    /**
     * Same requests as loadCustomers but with the time cursor, and the rows are appended instead
     * of replacing the list.
     */
    private void loadCustomersBefore(long time) {
        if (!searchMode) {
            CustomerService.getCustomerList(filterMainId, time, "", orderBy, ownerScope,
                    quickFilterType, filterConditions,
                    new WebApiExecutionCallback<GetCustomerListResult>() {
                        @Override
                        public void completed(final Date expires,
                                GetCustomerListResult result) {
                            onResult(expires, result);
                        }

                        public TypeReference<WebApiResponse<GetCustomerListResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetCustomerListResult>>() {
                            };
                        }

                        public Class<GetCustomerListResult> getTypeReferenceFHE() {
                            return GetCustomerListResult.class;
                        }

                        public void onResult(Date expires,
                                GetCustomerListResult result) {
                            if (result != null) {
                                appendCustomers(result.customerList);
                            } else {
                                showLoadMoreError("");
                            }
                            // Clearing the flag here and in showLoadMoreError lets the next scroll
                            // ask for another page.
                            loading = false;
                        }

                        @Override
                        public void failed(WebApiFailureType failureType,
                                int httpResponseStatus, String reason) {
                            super.failed(failureType, httpResponseStatus, reason);
                            showLoadMoreError(reason);
                        }
                    });

        } else {

            // Search paging uses the same time cursor as the filtered list.
            CustomerService.searchCustomerList(time, searchKeyword,
                    new WebApiExecutionCallback<GetCustomerListForSearchResult>() {

                        @Override
                        public void completed(Date expires,
                                GetCustomerListForSearchResult result) {
                            onResult(expires, result);

                        }

                        public TypeReference<WebApiResponse<GetCustomerListForSearchResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetCustomerListForSearchResult>>() {
                            };
                        }

                        public Class<GetCustomerListForSearchResult> getTypeReferenceFHE() {
                            return GetCustomerListForSearchResult.class;
                        }

                        public void onResult(Date expires,
                                GetCustomerListForSearchResult result) {
                            if (result != null) {
                                appendCustomers(result.customerList);
                            } else {
                                showLoadMoreError("");
                            }
                            loading = false;
                        }

                        @Override
                        public void failed(WebApiFailureType failureType,
                                int httpResponseStatus, String reason) {
                            super.failed(failureType, httpResponseStatus, reason);
                            showLoadMoreError(reason);
                        }
                    });

        }
    }

    private void loadHighSeasCustomersBefore(long time) {
        if (!searchMode) {
            // This page request sends the keyword, or an empty string when it is null, while the
            // first-page pool request always sends an empty one.
            CustomerService
                    .getHighSeasCustomerList(filterMainId, time,
                            searchKeyword == null ? "" : searchKeyword, highSeasId,
                            ownerScope, filterConditions,
                            new WebApiExecutionCallback<GetHSCustomerListResult>() {

                                @Override
                                public void completed(Date expires,
                                        GetHSCustomerListResult result) {
                                    onResult(expires, result);
                                }

                                public TypeReference<WebApiResponse<GetHSCustomerListResult>> getTypeReference() {
                                    return new TypeReference<WebApiResponse<GetHSCustomerListResult>>() {
                                    };
                                }

                                public Class<GetHSCustomerListResult> getTypeReferenceFHE() {
                                    return GetHSCustomerListResult.class;
                                }

                                public void onResult(Date expires,
                                        GetHSCustomerListResult result) {
                                    if (result != null) {
                                        // The role is read again on every page, so a role change
                                        // during paging flips the admin flag through setAdmin.
                                        boolean isAdmin = result.mRoleType == HSRoleType.ADMIN.key;
                                        setAdmin(isAdmin);
                                        appendCustomers(result.mCustomerList);
                                    } else {
                                        showLoadMoreError("");
                                    }
                                    loading = false;
                                }

                                @Override
                                public void failed(WebApiFailureType failureType,
                                        int httpResponseStatus, String reason) {
                                    super.failed(failureType, httpResponseStatus, reason);
                                    showLoadMoreError(reason);
                                }
                            });
        } else {
            CustomerService
                    .searchHighSeasCustomerList(time, searchKeyword, ownerScope, highSeasId,
                            new WebApiExecutionCallback<GetCustomerListForSearchResult>() {

                                @Override
                                public void completed(Date expires,
                                        GetCustomerListForSearchResult result) {
                                    onResult(expires, result);
                                }

                                public TypeReference<WebApiResponse<GetCustomerListForSearchResult>> getTypeReference() {
                                    return new TypeReference<WebApiResponse<GetCustomerListForSearchResult>>() {
                                    };
                                }

                                public Class<GetCustomerListForSearchResult> getTypeReferenceFHE() {
                                    return GetCustomerListForSearchResult.class;
                                }

                                public void onResult(Date expires,
                                        GetCustomerListForSearchResult result) {
                                    if (result != null) {
                                        appendCustomers(result.customerList);
                                    } else {
                                        showLoadMoreError("");
                                    }
                                    loading = false;
                                }

                                @Override
                                public void failed(WebApiFailureType failureType,
                                        int httpResponseStatus, String reason) {
                                    super.failed(failureType, httpResponseStatus, reason);
                                    showLoadMoreError(reason);
                                }
                            });
        }
    }

    /**
     * Adds a page at the end, recomputes hasMore from this page alone (20 rows keeps paging on,
     * fewer stops it) and closes the load-more footer.
     */
    private void appendCustomers(List<CustomerInfo> customerList) {
        adapter.setShowTopSpace(false);
        adapter.addCustomerList(customerList);
        hasMore = customerList != null && customerList.size() >= 20;
        stopLoadMore();
        updateEmptyView();
    }

    /**
     * Ends a failed page request: clears loading, closes the footer, shows the message on the
     * footer and in a toast, with load_failed as the fallback text.
     */
    final void showLoadMoreError(String errorInfo) {
        adapter.setShowTopSpace(false);
        loading = false;
        if (TextUtils.isEmpty(errorInfo)) {
            errorInfo = getString(R.string.load_failed);
        }
        stopLoadMore();
        updateEmptyView();
        setLoadMoreFailedText(errorInfo);
        ToastUtils.show(errorInfo);
    }

    /**
     * Emptiness is the adapter's; onLoadMore uses it to choose the 0 cursor.
     */
    @Override
    public boolean isDataEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Subscribers are registered here and removed in onDestroy, so events arriving between those
     * two calls trigger reloads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerSubscribers();
    }

    /**
     * Copies the launch arguments into fields before the view is built; newInstance bundles carry
     * no is_search key, so getBoolean returns false and search mode stays off.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            highSeasId = getArguments().getString("high_seas_id");
            highSeas = getArguments().getBoolean("is_high_seas");
            searchMode = getArguments().getBoolean("is_search");
            filterMainId = getArguments().getString("leads_filter_str");
        }
        updateFilterType();
    }

    /**
     * Maps the mode to the filter type search uses: CUSTOMER without a pool id, HIGH_SEAS for a
     * member's pool view, HIGH_SEAS_ADMIN for an admin's.
     */
    private void updateFilterType() {
        if (TextUtils.isEmpty(highSeasId)) {
            filterType = CustomFilterType.CUSTOMER;
        } else {
            if (!highSeas) {
                filterType = CustomFilterType.HIGH_SEAS;
            } else {
                filterType = CustomFilterType.HIGH_SEAS_ADMIN;
            }
        }
    }

    /**
     * Builds the empty view, scroll tracking and adapter; it needs mActivity and its
     * R.id.top_frag_image view, which scrollHeader later moves.
     */
    @Override
    protected void initView() {
        if (searchMode == true) {
            setEmptyImage(R.drawable.ic_front_normal);
            setEmptyText(getString(R.string.search));
        } else {
            setEmptyImage(R.drawable.ic_list_filter_normal);
        }
        // scrollHeader casts this view's layout params, so the activity's layout must provide the
        // view.
        topImage = (ImageView) mActivity.findViewById(R.id.top_frag_image);
        scrollCalculator = new ListScrollDistanceCalculator();
        scrollCalculator
                .setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
                    @Override
                    public void onScrollDistanceChanged(int currentFirstVisibleItem,
                            int currentScrollToScrollTop) {
                        scrollHeader(currentFirstVisibleItem);
                    }
                });
        getListView().setOnScrollListener(scrollCalculator);
        // Turns off the overscroll effect when the app targets API 9 or later.
        if (mActivity.getApplicationInfo().targetSdkVersion >= 9) {
            getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Repeats the empty-view setup with a different search image; being later, search_tag is
        // the image that shows in search mode.
        if (searchMode == true) {
            setEmptyImage(R.drawable.search_tag);
            setEmptyText(getString(R.string.search));
        } else {
            setEmptyImage(R.drawable.ic_list_filter_normal);
        }
        // The action button asks the activity to reset its filter, but only while the fragment is
        // attached, the activity is not finishing and it implements FilterResetListener; the
        // button starts hidden and the list handlers decide when it shows.
        getEmptyView().setActionButton("重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && !mActivity.isFinishing()) {
                    if (mActivity instanceof FilterResetListener) {
                        ((FilterResetListener) mActivity).resetFilter();
                    }
                }
            }
        });
        getEmptyView().hideActionButton();
        adapter = new NewCustomerAdapter(mActivity, highSeas);
        adapter.setOnCustomerClickListener(new NewCustomerAdapter.OnCustomerClickListener() {
            @Override
            public void onCustomerClick(CustomerInfo customerInfo, int position) {
                // Opens the ordinary or the high-seas detail screen depending on whether a pool id
                // is set.
                if (TextUtils.isEmpty(highSeasId))
                    startActivity(CustomerDetailActivity.getIntent(mActivity, customerInfo.mCustomerID));
                else
                    startActivity(CustomerDetailActivity.getHighseaIntent(mActivity, customerInfo.mCustomerID));
            }

            @Override
            public void onTransferClick(CustomerInfo customerInfo, int position) {
                transferCustomer(customerInfo);
            }

            @Override
            public void onClaimClick(CustomerInfo customerInfo) {

                // Claims the customer, passing an empty string when there is no pool id; success
                // toasts and reloads, failure shows the error in a dialog, and cancel does
                // nothing.
                CustomerAction.changeCustomerState(customerInfo.mCustomerID, TextUtils.isEmpty(highSeasId) ? "" : highSeasId,
                        new CustomerAction$CustomerMoreOpsListner() {
                            @Override
                            public void onFailed(String error) {
                                DialogFragmentWrapper.showOkDialog(mActivity, error);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                ToastUtils.show("领取成功");
                                startRefresh();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        setAdapter(adapter);
    }

    /**
     * Tile header in the list; null means not built or already removed, which is how
     * showQuickCounts and the list handlers decide to build or drop it.
     */
    private LinearLayout quickSearchHeader;

    /**
     * Builds the four-tile header on the first call and afterwards only refreshes the count texts
     * and the selection. counts must hold at least four values; isFil picks the taller, top-padded
     * form used by the pool list.
     */
    final void showQuickCounts(List<Integer> counts, boolean isFil) {
        if (isUiSafety()) {
            if (quickSearchHeader == null) {
                quickSearchHeader = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                        R.layout.layout_quick_search_header, null);
                // With isFil true the header is 80dp high with 12dp padding on every side;
                // otherwise it is 68dp with no top padding.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        isFil ? StringUtils
                                .dip2px(80)
                                : StringUtils.dip2px(68));
                quickSearchHeader.setPadding(StringUtils.dip2px(12), isFil ? StringUtils
                        .dip2px(12) : 0, StringUtils.dip2px(12),
                        StringUtils.dip2px(12));
                quickSearchHeader.setLayoutParams(params);

                for (int i = 0; i < 4; i++) {
                    quickCountItems[i] = (LinearLayout) LayoutInflater
                            .from(mActivity).inflate(R.layout.layout_quick_search_item,
                                    null);
                    // Equal weight of 1 makes the four tiles share the row's spare width.
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    quickCountItems[i].setLayoutParams(itemParams);

                    // Tile 0 starts selected with the left rounded background; tiles 0 and 3 hide
                    // their divider so no line sits at the row's ends.
                    if (0 == i) {
                        quickCountItems[i].setBackgroundResource(R.drawable.circle_left_select);
                        quickCountItems[i].findViewById(R.id.img_point).setVisibility(View.VISIBLE);
                        ((ImageView) quickCountItems[i]
                                .findViewById(R.id.img_point))
                                .setScaleType(ImageView.ScaleType.FIT_XY);
                        quickCountItems[i]
                                .findViewById(R.id.img_point)
                                .setPadding(
                                        StringUtils
                                                .dip2px(2.5f),
                                        0,
                                        0,
                                        0);
                        quickCountItems[i].findViewById(R.id.driver_line).setVisibility(View.GONE);
                    } else if (3 == i) {
                        quickCountItems[i].setBackgroundResource(R.drawable.circle_right);
                        quickCountItems[i].findViewById(R.id.driver_line).setVisibility(View.GONE);
                    }
                    TextView countName = (TextView) quickCountItems[i].findViewById(R.id.txt_count_name);
                    // Labels come from one of three name arrays by mode: ordinary list, pool admin
                    // or pool member.
                    countName.setText(TextUtils.isEmpty(highSeasId) ? CustomerUtils.CUSTOMER_QUICK_NAMES[i]
                            : (highSeas ? CustomerUtils.HIGH_SEAS_ADMIN_QUICK_NAMES[i]
                            : CustomerUtils.HIGH_SEAS_QUICK_NAMES[i]));
                    ((TextView) quickCountItems[i].findViewById(R.id.txt_count))
                            .setText(((""
                                    + String.valueOf(counts.get(i)))));
                    quickSearchHeader.addView(quickCountItems[i]);
                }
                // Added once; when the info header was added first, as in handleCustomerList, the
                // tiles sit below it.
                getListView().addHeaderView(quickSearchHeader);

                // Each tile keeps its index, highlights itself, sets ownerScope to index plus one
                // (the third tile gives 3) and reloads at once through onRefresh.
                for (int i = 0; i < 4; i++) {
                    final int position = i;
                    quickCountItems[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedQuickIndex = position;
                            selectQuickCount(position);
                            ownerScope = position + 1;
                            onRefresh();
                        }
                    });
                }
            } else {
                // On later calls the stored selection is reapplied, since the tiles keep their
                // views across reloads.
                selectQuickCount(selectedQuickIndex);

                for (int i = 0; i < 4; i++) {
                    ((TextView) quickCountItems[i].findViewById(R.id.txt_count))
                            .setText(String.valueOf(counts.get(i)));
                }
            }
        }
    }

    /**
     * Index of the highlighted tile, 0 to 3; applyFilter resets it to 0.
     */
    int selectedQuickIndex = 0;

    /**
     * Restyles all four tiles for a selection: the chosen one shows its point image and selected
     * background, the rest revert, and divider lines beside the chosen tile are hidden.
     */
    private void selectQuickCount(int index) {
        for (int i = 0; i < 4; i++) {
            if (0 == i) {
                if (index == 0) {
                    quickCountItems[i].findViewById(R.id.img_point).setVisibility(View.VISIBLE);
                    ((ImageView) quickCountItems[i]
                            .findViewById(R.id.img_point))
                            .setScaleType(ImageView.ScaleType.FIT_XY);
                    quickCountItems[i]
                            .findViewById(R.id.img_point)
                            .setPadding(
                                    StringUtils
                                            .dip2px(2.5f),
                                    0,
                                    0,
                                    0);
                    quickCountItems[i].setBackgroundResource(R.drawable.circle_left_select);
                    quickCountItems[i].findViewById(R.id.driver_line).setVisibility(View.GONE);
                    // Choosing tile 0 shows the dividers of tiles 1 and 2 again.
                    for (int j = 1; j < 3; j++) {
                        quickCountItems[j].findViewById(R.id.driver_line).setVisibility(View.VISIBLE);
                    }
                } else {
                    quickCountItems[i].findViewById(R.id.img_point).setVisibility(View.INVISIBLE);
                    quickCountItems[i].setBackgroundResource(R.drawable.circle_left_normal);
                }
            } else if (3 == i) {
                if (index == 3) {
                    quickCountItems[i].findViewById(R.id.img_point).setVisibility(View.VISIBLE);
                    ((ImageView) quickCountItems[i]
                            .findViewById(R.id.img_point))
                            .setScaleType(ImageView.ScaleType.FIT_XY);
                    quickCountItems[i]
                            .findViewById(R.id.img_point)
                            .setPadding(
                                    0,
                                    0,
                                    StringUtils
                                            .dip2px(2.5f),
                                    0);
                    quickCountItems[i].setBackgroundResource(R.drawable.circle_right_select);
                    // Choosing tile 3 shows the dividers of tiles 0 and 1; tile 2's divider is
                    // left as it was.
                    for (int j = 0; j < 2; j++) {
                        quickCountItems[j].findViewById(R.id.driver_line).setVisibility(View.VISIBLE);
                    }
                    quickCountItems[0].findViewById(R.id.driver_line).setVisibility(View.VISIBLE);
                } else {
                    quickCountItems[i].findViewById(R.id.img_point).setVisibility(View.INVISIBLE);
                    quickCountItems[i].setBackgroundResource(R.drawable.circle_right);
                }
            } else {
                // For a middle tile the dividers of the chosen tile and the one before it are
                // hidden and the rest of tiles 0 to 2 shown; choosing tile 2 hides the lines of
                // tiles 1 and 2 and shows tile 0's.
                if (i == index) {
                    quickCountItems[i].findViewById(R.id.img_point).setVisibility(View.VISIBLE);
                    ((ImageView) quickCountItems[i]
                            .findViewById(R.id.img_point))
                            .setScaleType(ImageView.ScaleType.FIT_XY);
                    // Middle tiles use flat colours instead of the rounded drawables of the end
                    // tiles.
                    quickCountItems[i].setBackgroundColor(Color.parseColor("#F6F9FF"));
                    for (int j = 0; j < 3; j++) {
                        if (j != i && j != i - 1) {
                            quickCountItems[j].findViewById(R.id.driver_line).setVisibility(View.VISIBLE);
                        } else {
                            quickCountItems[j].findViewById(R.id.driver_line).setVisibility(View.GONE);
                        }
                    }
                } else {
                    quickCountItems[i].findViewById(R.id.img_point).setVisibility(View.INVISIBLE);
                    quickCountItems[i].setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Shows the customer-limit and recycling-rule texts above the ordinary list. The block is
     * hidden when result is null, both texts are empty or a quick filter type is active; otherwise
     * each non-empty text gets its own row.
     */
    private void showQuickCountInfo(GetQuickCountListResult result) {
        if (isUiSafety()) {
            // The shared header is inflated and added once; this path gives the block a 12dp
            // bottom margin, while showRecyclingInfo gives it a 12dp top margin, so whichever runs
            // first fixes the spacing.
            if (headerView == null) {
                headerView = (ViewGroup) LayoutInflater.from(mActivity).inflate(
                        R.layout.i_customer_quickcount_header, null);

                quickCountLayout = (ViewGroup) headerView.findViewById(R.id.quick_count_layout);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) quickCountLayout.getLayoutParams();
                params.bottomMargin = StringUtils.dip2px(12);
                params.topMargin = 0;
                quickCountLayout.setLayoutParams(params);
                limitInfoLayout = (ViewGroup) headerView.findViewById(R.id.limit_info_layout);
                recyclingInfoLayout = (ViewGroup) headerView.findViewById(R.id.recycling_info_layout);
                limitInfoText = (TextView) headerView.findViewById(R.id.txt_limit_info);
                recyclingInfoText = (TextView) headerView.findViewById(R.id.recycling_info);

                getListView().addHeaderView(headerView);
            }
            if (result == null || (TextUtils.isEmpty(result.customerLimitInfo) && TextUtils.isEmpty(result.unHighSeasCusRecyclingRuleInfo)))
                quickCountLayout.setVisibility(View.GONE);
            else if (quickFilterType != 0) {
                quickCountLayout.setVisibility(View.GONE);
            } else {
                quickCountLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(result.customerLimitInfo) && !TextUtils.isEmpty(result.unHighSeasCusRecyclingRuleInfo)) {
                    limitInfoLayout.setVisibility(View.VISIBLE);
                    limitInfoText.setText(result.customerLimitInfo);
                    recyclingInfoLayout.setVisibility(View.VISIBLE);
                    // With both rows visible the recycling row gets a 3dp top gap; shown alone it
                    // gets none.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclingInfoLayout.getLayoutParams();
                    params.setMargins(0, StringUtils.dip2px(3), 0, 0);
                    recyclingInfoLayout.setLayoutParams(params);
                    recyclingInfoText.setText(result.unHighSeasCusRecyclingRuleInfo);
                } else {
                    if (!TextUtils.isEmpty(result.customerLimitInfo)) {
                        limitInfoLayout.setVisibility(View.VISIBLE);
                        limitInfoText.setText(result.customerLimitInfo);
                        recyclingInfoLayout.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(result.unHighSeasCusRecyclingRuleInfo)) {
                            limitInfoLayout.setVisibility(View.GONE);
                            recyclingInfoLayout.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclingInfoLayout.getLayoutParams();
                            params.setMargins(0, 0, 0, 0);
                            recyclingInfoLayout.setLayoutParams(params);
                            recyclingInfoText.setText(result.unHighSeasCusRecyclingRuleInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pool version: only the pool's recycling rule is shown, and the block is hidden when the
     * result is null or the rule empty.
     */
    private void showRecyclingInfo(GetHSCustomerListResult result) {
        if (isUiSafety()) {
            if (headerView == null) {
                headerView = (ViewGroup) LayoutInflater.from(mActivity).inflate(
                        R.layout.i_customer_quickcount_header, null);

                quickCountLayout = (ViewGroup) headerView.findViewById(R.id.quick_count_layout);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) quickCountLayout.getLayoutParams();
                params.topMargin = StringUtils.dip2px(12);
                params.bottomMargin = 0;
                quickCountLayout.setLayoutParams(params);
                limitInfoLayout = (ViewGroup) headerView.findViewById(R.id.limit_info_layout);
                recyclingInfoLayout = (ViewGroup) headerView.findViewById(R.id.recycling_info_layout);
                recyclingInfoText = (TextView) headerView.findViewById(R.id.recycling_info);

                // The limit row is hidden once, when this path builds the header.
                limitInfoLayout.setVisibility(View.GONE);
                getListView().addHeaderView(headerView);
            }
            if (result == null || TextUtils.isEmpty(result.highSeasCusRecyclingRuleInfo))
                quickCountLayout.setVisibility(View.GONE);
            else {
                quickCountLayout.setVisibility(View.VISIBLE);
                recyclingInfoText.setText(result.highSeasCusRecyclingRuleInfo);
            }
        }
    }

    /**
     * Starts handing a pool customer to another member: fetches the pool's member ids behind a
     * loading indicator, then opens the owner selector limited to those ids. Without a pool id
     * only the current customer is recorded.
     */
    private void transferCustomer(final CustomerInfo customerInfo) {

        // Recorded in CustomerAction before any request, so it is set by the time the selector
        // opens.
        CustomerAction.setCurrentCustomer(customerInfo);

        if (!TextUtils.isEmpty(highSeasId)) {
            ((BaseActivity) mActivity).showLoading();
            CustomerService.getHighSeasMemberIDList(highSeasId,
                    new WebApiExecutionCallback<GetHighSeasMemberIDListResult>() {

                        @Override
                        public void completed(Date expires,
                                GetHighSeasMemberIDListResult result) {
                            onResult(expires, result);

                        }

                        public TypeReference<WebApiResponse<GetHighSeasMemberIDListResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetHighSeasMemberIDListResult>>() {
                            };
                        }

                        public Class<GetHighSeasMemberIDListResult> getTypeReferenceFHE() {
                            return GetHighSeasMemberIDListResult.class;
                        }

                        public void onResult(Date expires,
                                GetHighSeasMemberIDListResult result) {
                            ((BaseActivity) mActivity).dismissLoading();
                            if (result != null) {
                                // A customer without an owner passes a null name and -1 as the
                                // owner id.
                                CustomerAction.selectEmployeesForSelectOwner(mActivity,
                                        customerInfo.mOwner == null ? null : customerInfo.mOwner.name,
                                        customerInfo.mOwner == null ? -1 : customerInfo.mOwner.employeeID,
                                        result.mDataIDList);
                            }
                        }

                        @Override
                        public void failed(WebApiFailureType failureType,
                                int httpResponseStatus, String reason) {
                            super.failed(failureType, httpResponseStatus, reason);
                            ((BaseActivity) mActivity).dismissLoading();
                            // Failure hides the loading indicator and shows the reason in a
                            // dialog.
                            DialogFragmentWrapper.showOkDialog(mActivity, reason);
                        }
                    });
        }
    }

    /**
     * Receives the new admin flag whenever a pool result changes it.
     */
    public interface OnAdminChangedCallback {
        void onAdminChanged(boolean isAdmin);
    }

    /**
     * Switches to a new filter and clears keyword, owner scope, quick filter, order and tile
     * selection, then resets the employee selection, scrolls the top image back and reloads. An
     * empty filter id is ignored and changes nothing.
     */
    public void applyFilter(String filterMainId,
            List<FilterConditionInfo> conditionList) {

        if (!TextUtils.isEmpty(filterMainId)) {
            this.filterMainId = filterMainId;
            searchKeyword = "";
            ownerScope = 0;
            quickFilterType = 0;
            orderBy = 0;
            selectedQuickIndex = 0;
            this.filterConditions = conditionList;
            // Posted with 0 so subscribers of the selection event see the reset.
            PublisherEvent.post(new EmpOrDepSelectEvent(0));
            // Integer.MAX_VALUE pins the top image margin to its limit of 0; see scrollHeader.
            scrollHeader(Integer.MAX_VALUE);
            startRefresh();
        }
    }

    /**
     * Stores the keyword and, unless it is empty or only spaces, clears the rows, resolves the
     * filter id from the current filter type and reloads.
     */
    public void search(String searchKeyword) {
        this.searchKeyword = searchKeyword;

        if (!TextUtils.isEmpty(this.searchKeyword)
                && !TextUtils.isEmpty(this.searchKeyword.trim())) {
            // Clearing first keeps old rows from showing under the new keyword while the request
            // runs.
            adapter.setCustomerList(null, highSeas);

            // Here any existing filter id is replaced by the first one of the current type, not
            // only a null one.
            List<FilterMainInfo> filterMainInfos = DataManager.getInstance().getCustomFilterManager().getFilterMainInfos(filterType);
            if (filterMainInfos != null && !filterMainInfos.isEmpty()) {
                filterMainId = filterMainInfos.get(0).FilterMainID;
            }
            // In a pool, admins search with scope 1 and members with scope 2.
            if (!TextUtils.isEmpty(highSeasId)) {
                if (highSeas) {
                    ownerScope = 1;
                } else {
                    ownerScope = 2;
                }
            }
            startRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSubscribers();
    }

    /**
     * Creates and registers nine main-thread subscribers; each one only calls startRefresh, so any
     * customer, sale-stage, approval, opportunity, assignment or back-to-pool event reloads the
     * first page.
     */
    private void registerSubscribers() {
        addSubscriber = new MainSubscriber<CustomerInfoAddEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoAddEvent event) {
                startRefresh();
            }

        };
        deleteSubscriber = new MainSubscriber<CustomerInfoDeleteEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoDeleteEvent event) {
                startRefresh();
            }
        };
        updateSubscriber = new MainSubscriber<CustomerInfoUpdateEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoUpdateEvent event) {
                startRefresh();
            }
        };
        saleStageSubscriber = new MainSubscriber<CustomerSaleActionStageEvent>() {
            @Override
            public void onEventMainThread(CustomerSaleActionStageEvent event) {
                startRefresh();
            }
        };

        approveSubscriber = new MainSubscriber<CustomerDetailApproveSuccessEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailApproveSuccessEvent event) {
                startRefresh();
            }
        };

        addSubscriber.register();
        deleteSubscriber.register();
        updateSubscriber.register();
        saleStageSubscriber.register();
        approveSubscriber.register();

        deleteOpportunitySubscriber = new MainSubscriber<DeleteOpportunityMsg>() {
            @Override
            public void onEventMainThread(DeleteOpportunityMsg event) {
                startRefresh();
            }
        };
        updateOpportunitySubscriber = new MainSubscriber<UpdateOpportunityMsg>() {
            @Override
            public void onEventMainThread(UpdateOpportunityMsg event) {
                startRefresh();
            }
        };
        assignSubscriber = new MainSubscriber<CustomerDetailAssignToOthersEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailAssignToOthersEvent event) {
                startRefresh();
            }
        };
        backHighseaSubscriber = new MainSubscriber<CustomerDetailBackHighseaEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailBackHighseaEvent event) {
                startRefresh();
            }
        };
        deleteOpportunitySubscriber.register();
        updateOpportunitySubscriber.register();
        assignSubscriber.register();
        backHighseaSubscriber.register();
    }

    /**
     * Unregisters the same nine; registerSubscribers must have run first, since every field is
     * dereferenced here.
     */
    private void unregisterSubscribers() {
        addSubscriber.unregister();
        deleteSubscriber.unregister();
        updateSubscriber.unregister();
        saleStageSubscriber.unregister();
        approveSubscriber.unregister();

        deleteOpportunitySubscriber.unregister();
        updateOpportunitySubscriber.unregister();
        assignSubscriber.unregister();
        backHighseaSubscriber.unregister();
    }

    /**
     * Shows the view-scope dialog from the last ordinary-list result and does nothing before the
     * first page. Which entries appear depends on whether subordinates exist and whether an
     * observer circle exists.
     */
    @NoProguard
    public void popupBottomSelector() {
        if (lastResult != null) {
            boolean showSubordinates = lastResult.lowers.size() > 0;
            boolean showObservering = lastResult.showObserverCircle; //存在观察团
            final String[] items = CrmUtils.getViewScopeItems(showSubordinates, showObservering);
            DialogFragmentWrapper.showListDialog(mActivity, "查看范围",
                    items, new
                            MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // The choice is matched by text against the fixed scope items:
                                    // the first resets the selection and reloads with default
                                    // order, the second loads subordinates (role 0), the third
                                    // observer departments (role 1); those results return through
                                    // onSuccess or onFailed.
                                    if (items[which].equals(CrmUtils.VIEW_SCOPE_ITEMS[0])) {
                                        PublisherEvent.post(new EmpOrDepSelectEvent(items[which]));
                                        setOrder(0, 0);
                                    } else if (items[which].equals(CrmUtils.VIEW_SCOPE_ITEMS[1])) {
                                        BasicSettingHelper.getSubordinateList(0, CustomerListFragment.this);
                                    } else if (items[which].equals(CrmUtils.VIEW_SCOPE_ITEMS[2])) {
                                        BasicSettingHelper.getObserverDepList(1, CustomerListFragment.this);
                                    }
                                }
                            });
        }
    }

    /**
     * Role 0 opens the subordinate picker and any other role the observer department picker, each
     * with the ids the helper returned.
     */
    @Override
    public void onSuccess(int role, List<Integer> data) {
        if (role == 0) {
            LeadsAction.selectSubordinates(mActivity, data);
        } else {
            LeadsAction.selectObserverDepartments(mActivity, data);
        }
    }

    /**
     * Toasts a role-specific message with the helper's error appended.
     */
    @Override
    public void onFailed(int role, String error) {
        if (role == 0) {
            ToastUtils.show("获取下属列表失败，原因："
                    + error);
        } else {
            ToastUtils.show("获取观察部门列表失败，原因："
                    + error);
        }
    }


    /**
     * True when the stored result lists at least one subordinate or shows an observer circle;
     * false before any result.
     */
    private boolean hasLowers() {
        return lastResult != null && (lastResult.lowers.size() > 0
                || lastResult.showObserverCircle);
    }

    /**
     * Sets the sort method and quick filter, then reloads through onRefresh directly; setOrder(0,
     * 0) restores both defaults.
     */
    public void setOrder(int method, int orderByValue) {
        quickFilterType = orderByValue;
        orderBy = method;

        onRefresh();
    }

    /**
     * Feeds scroll changes to scrollHeader; set as the list's scroll listener in initView.
     */
    private ListScrollDistanceCalculator scrollCalculator;

    private ImageView topImage;

    /**
     * Shifts the top image by adding total to its top margin, capped at 0. When the first row is
     * visible total becomes Integer.MAX_VALUE, which pins the margin to 0; when the last row is
     * visible nothing moves. The scroll listener passes the first visible item index as total.
     */
    private void scrollHeader(float total) {
        if (searchMode == false) {
            if (getListView().getLastVisiblePosition() != getListView().getCount()
                    - 1) {
                if (getListView().getFirstVisiblePosition() == 0)
                    total = Integer.MAX_VALUE;
                RelativeLayout.LayoutParams toParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                // The int-plus-float sum is cast back to int: a margin of -40 with total 15
                // becomes -25, while adding Integer.MAX_VALUE saturates and is then capped to 0.
                toParams.topMargin += total;
                if (toParams.topMargin >= 0)
                    toParams.topMargin = 0;
                topImage.setLayoutParams(toParams);
            }
        } else {
            // Search mode follows the same rule, but its image sits in a FrameLayout, so the
            // params are cast to that type.
            if (getListView().getLastVisiblePosition() != getListView().getCount()
                    - 1) {
                if (getListView().getFirstVisiblePosition() == 0)
                    total = Integer.MAX_VALUE;
                FrameLayout.LayoutParams toParams = (FrameLayout.LayoutParams) topImage.getLayoutParams();
                toParams.topMargin += total;
                if (toParams.topMargin >= 0)
                    toParams.topMargin = 0;
                topImage.setLayoutParams(toParams);
            }
        }
    }
}
