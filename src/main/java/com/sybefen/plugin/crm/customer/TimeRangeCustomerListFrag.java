/*
 * Shows a paged list of customers for a fixed time window. Depending on the data type passed to
 * newInstance, it fetches either newly added customers or customers whose sale stage changed.
 * Arguments travel through the fragment Bundle and are read back in onAttach, which also installs
 * the CrmCustomerAdapter. Pull-to-refresh and load-more both call loadCustomers with a lastTime
 * cursor: 0 for a fresh first page, or the last shown customer's lastFollowTime for the next page.
 * The response callback replaces or extends customerList, recomputes hasMore, resets the busy
 * flags and hands the list to the adapter. Eight event subscribers trigger a refresh when
 * customers, opportunities or sale stages change.
 */
package com.sybefen.plugin.crm.customer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.crm_home.adapter.CrmCustomerAdapter;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetNewCustomerCountListResult;
import com.sybefen.plugin.crm.customer.beans.GetSaleActionStageChangedListResult;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailAssignToOthersEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailBackHighseaEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoDeleteEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEvent;
import com.sybefen.plugin.crm.opportunity.event.DeleteOpportunityMsg;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityMsg;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 根据时间范围显示相关客户列表的界面
 */

public class TimeRangeCustomerListFrag extends XListFragment {

    /**
     * Created in onAttach; isEmpty and loadMoreData read from it, so neither may run before the
     * fragment is attached.
     */
    private CrmCustomerAdapter customerAdapter;
    /**
     * Identifier and its type, passed unchanged to both CustomerService queries together with
     * pageSize.
     */
    private int dataId;
    private int dataIdType;
    /**
     * Selects the query in loadCustomers: 1 fetches new customers, and any other value fetches
     * sale-stage changes.
     */
    private int dataType;
    /**
     * Page length requested from the server; a reply shorter than this ends paging by clearing
     * hasMore.
     */
    private int pageSize;
    /**
     * Window bounds sent with every query; setTimeRange can replace them after creation.
     */
    private long startTime;
    private long endTime;

    /**
     * Starts true so the first load-more is allowed; every successful response recomputes it.
     */
    private boolean hasMore = true;
    /**
     * Rows accumulated across pages; a first-page response replaces it and later pages append to
     * it.
     */
    private List<CustomerInfo> customerList;
    /**
     * Busy flags for the two request kinds; each guard only blocks a repeat of its own kind, and
     * both are cleared on success and on failure.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Packs every parameter into the argument Bundle under fixed keys, so readArguments restores
     * them on attach and they survive the fragment being recreated.
     */
    public static final TimeRangeCustomerListFrag newInstance(int dataId, int dataIdType, int dataType,
                                                              int pageSize, long startTime, long endTime) {
        TimeRangeCustomerListFrag fragment = new TimeRangeCustomerListFrag();
        final Bundle bundle = new Bundle();
        bundle.putInt("data_id", dataId);
        bundle.putInt("data_id_type", dataIdType);
        bundle.putInt("data_type", dataType);
        bundle.putInt("page_size", pageSize);
        bundle.putLong("start_time", startTime);
        bundle.putLong("end_time", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keys must match those written in newInstance; a missing int or long key reads as 0.
     */
    private void readArguments(Bundle bundle) {
        dataId = bundle.getInt("data_id");
        dataIdType = bundle.getInt("data_id_type");
        dataType = bundle.getInt("data_type");
        pageSize = bundle.getInt("page_size");
        startTime = bundle.getLong("start_time");
        endTime = bundle.getLong("end_time");
    }

    /**
     * Requires arguments set as newInstance does, because readArguments dereferences the Bundle.
     * Each re-attach also restores startTime and endTime from the Bundle, which overrides any
     * values passed to setTimeRange.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // fragmentActivity is inherited; the cast requires the host to be a FragmentActivity.
        fragmentActivity = (FragmentActivity) activity;
        readArguments(getArguments());
        customerAdapter = new CrmCustomerAdapter(fragmentActivity);
        setAdapter(customerAdapter);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    /**
     * Reported to the list base class; emptiness is judged from the adapter rather than from
     * customerList.
     */
    @Override
    public boolean isEmpty() {
        return customerAdapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Requests the first page with cursor 0; ignored while a refresh is already in flight.
     */
    public void refreshData() {
        if(!refreshing) {
            refreshing = true;
            loadCustomers(0);
        }
    }

    private void loadMoreData() {
        if(!loadingMore) {
            loadingMore = true;

            // Cursor for the next page is the lastFollowTime of the last adapter row; if that row
            // holds 1700, the request carries 1700 as lastTime. With an empty adapter it stays 0,
            // which loadCustomers treats as a first page, so the result replaces the list.
            long lastTime = 0;
            if(!customerAdapter.isEmpty()) {
                int count = customerAdapter.getCount();
                CustomerInfo customerInfo = customerAdapter.getCustomer(count-1);
                lastTime = customerInfo.lastFollowTime;
            }
            loadCustomers(lastTime);
        }
    }

    /**
     * 设置时间范围
     */
    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    // 加载客户
    private void loadCustomers(final long lastTime) {
        if(dataType == 1) {
            // 新增客户
            CustomerService.getNewCustomerCountList(dataId, dataIdType, pageSize, lastTime, startTime, endTime, new WebApiExecutionCallback<GetNewCustomerCountListResult>() {
                @Override
                public void completed(Date expried, GetNewCustomerCountListResult results) {
                    handleCustomers(expried, results);
                }

                @Override
                public TypeReference<WebApiResponse<GetNewCustomerCountListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetNewCustomerCountListResult>>() {
                    };
                }

                // Shows the server message if there is one, then ends both spinners and clears
                // both busy flags so either action can be retried.
                @Override
                public void failed(WebApiFailureType failureType, int i, String msg) {
                    super.failed(failureType, i, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                    stopRefresh(true);
                    stopLoadMore();
                    loadingMore = false;
                    refreshing = false;
                }

                @Override
                public Class<GetNewCustomerCountListResult> getTypeReferenceFHE() {
                    return GetNewCustomerCountListResult.class;
                }

                // A null customer list ends paging. On a first page it also leaves an empty list,
                // so the adapter shows no rows; on a later page the rows already loaded are kept.
                public void handleCustomers(Date expried, GetNewCustomerCountListResult result) {
                    if(result != null) {
                        if(result.customerList == null) {
                            if(lastTime == 0) {
                                customerList = new ArrayList<>();
                            }
                            hasMore = false;
                        } else {
                            if(lastTime == 0) {
                                customerList = result.customerList;
                            } else {
                                customerList.addAll(result.customerList);
                            }
                            // A full page means more may follow: with pageSize 20, a reply of 20
                            // rows keeps hasMore true and a reply of 7 sets it false.
                            if (result.customerList.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        }
                        // The adapter receives the whole accumulated list, not just the new page,
                        // and spinners and flags are reset only after the list is in place.
                        customerAdapter.setCustomerList(customerList);
                        stopRefresh(true);
                        stopLoadMore();
                        loadingMore = false;
                        refreshing = false;
                        refreshView();
                    }
                }
            });
        } else {
            // 销售阶段变更的客户
            CustomerService.getSaleActionStageChangedList(dataId, dataIdType, pageSize, lastTime, startTime, endTime, new WebApiExecutionCallback<GetSaleActionStageChangedListResult>() {
                @Override
                public void completed(Date expried, GetSaleActionStageChangedListResult results) {
                    handleSaleActions(expried, results);
                }

                @Override
                public TypeReference<WebApiResponse<GetSaleActionStageChangedListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetSaleActionStageChangedListResult>>() {
                    };
                }

                @Override
                public Class<GetSaleActionStageChangedListResult> getTypeReferenceFHE() {
                    return GetSaleActionStageChangedListResult.class;
                }

                // Same failure handling as the new-customer branch: toast when a message exists,
                // then both spinners and both flags are reset.
                @Override
                public void failed(WebApiFailureType failureType, int i, String msg) {
                    super.failed(failureType, i, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                    stopRefresh(true);
                    stopLoadMore();
                    loadingMore = false;
                    refreshing = false;
                }

                public void handleSaleActions(Date expried, GetSaleActionStageChangedListResult result) {
                    if(result != null) {
                        if(result.customerList == null) {
                            if(lastTime == 0) {
                                customerList = new ArrayList<>();
                            }
                            hasMore = false;
                        } else {
                            if(lastTime == 0) {
                                customerList = result.customerList;
                            } else {
                                customerList.addAll(result.customerList);
                            }
                            if (result.customerList.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        }
                        customerAdapter.setCustomerList(customerList);
                        stopRefresh(true);
                        stopLoadMore();
                        loadingMore = false;
                        refreshing = false;
                        refreshView();
                    }
                }
            });
        }
    }

    /**
     * Adds eight subscribers to those from the base class; each reacts to its customer,
     * opportunity or sale-stage event by calling startRefresh.
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        // 新建客户成功
        MainSubscriber customerInfoAddSubscriber = new MainSubscriber<CustomerInfoAddEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoAddEvent args) {
                startRefresh();
            }
        };
        // 删除客户
        MainSubscriber customerInfoDeleteSubscriber = new MainSubscriber<CustomerInfoDeleteEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoDeleteEvent args) {
                startRefresh();
            }
        };
        // 更新客户成功
        MainSubscriber customerInfoUpdateSubscriber = new MainSubscriber<CustomerInfoUpdateEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoUpdateEvent args) {
                startRefresh();
            }
        };
        // 销售阶段变化
        MainSubscriber saleActionStageSubscriber = new MainSubscriber<SaleActionStageEvent>() {
            @Override
            public void onEventMainThread(SaleActionStageEvent args) {
                startRefresh();
            }
        };
        // 删除商机
        MainSubscriber deleteOpportunitySubscriber = new MainSubscriber<DeleteOpportunityMsg>() {
            @Override
            public void onEventMainThread(DeleteOpportunityMsg args) {
                startRefresh();
            }
        };
        // 更新商机
        MainSubscriber updateOpportunitySubscriber = new MainSubscriber<UpdateOpportunityMsg>() {
            @Override
            public void onEventMainThread(UpdateOpportunityMsg args) {
                startRefresh();
            }
        };
        // 客户详情内分配给其他人
        MainSubscriber assignToOthersSubscriber = new MainSubscriber<CustomerDetailAssignToOthersEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailAssignToOthersEvent args) {
                startRefresh();
            }
        };
        // 客户详情内退回公海
        MainSubscriber backHighseaSubscriber = new MainSubscriber<CustomerDetailBackHighseaEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailBackHighseaEvent args) {
                startRefresh();
            }
        };
        subscribers.add(customerInfoAddSubscriber);
        subscribers.add(customerInfoDeleteSubscriber);
        subscribers.add(customerInfoUpdateSubscriber);
        subscribers.add(saleActionStageSubscriber);
        subscribers.add(deleteOpportunitySubscriber);
        subscribers.add(updateOpportunitySubscriber);
        subscribers.add(assignToOthersSubscriber);
        subscribers.add(backHighseaSubscriber);
        return subscribers;
    }
}
