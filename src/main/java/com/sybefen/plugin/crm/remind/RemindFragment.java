/*
 * Shows one tab of the reminder screen as a paged list whose content is chosen by two arguments.
 * type (1 to 6) picks the adapter, the server request, the click routing and the paging cursor.
 * index picks between the two tabs of that type, with 1 as the pending one. newInstance stores
 * both, initData reads them, and initView builds the matching adapter and item click handling.
 * Refresh and load-more both go through loadData, whose callbacks fill or extend the adapter, set
 * hasMore from the page size and end in onLoadDone. Data-change events, subscribed from onAttach
 * to onDestroy, restart a refresh, and list scrolling slides the host activity's header.
 */
package com.sybefen.plugin.crm.remind;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.LogDefine;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.customer.adapter.NewCustomerAdapter;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerInfo;
import com.sybefen.plugin.crm.customer.beans.GetFilingCustomerListResult;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailActivity;
import com.sybefen.plugin.crm.customer.saleaction.SaleActionStepInfoAct;
import com.sybefen.plugin.crm.leads.LeadsInfoActivity;
import com.sybefen.plugin.crm.leads.adapter.LeadsAdapter;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListByStatusResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;
import com.sybefen.plugin.crm.opportunity.OpportunityInfoAct;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproveSuccessEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailApproverChangeEvent;
import com.sybefen.plugin.crm.refresh_event.customer.sale_action.SaleActionApproveStatusEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsAllocEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsDelEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsHandleEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsRecycleEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsTransferEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeDealEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeSubmitEvent;
import com.sybefen.plugin.crm.remind.adapter.RemindAdapter;
import com.sybefen.plugin.crm.remind.adapter.SaleStageAdapter;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetRemindRecordListResult;
import com.sybefen.plugin.crm.remind.beans.GetSaleActionStageUpperStatusResult;
import com.sybefen.plugin.crm.remind.beans.RemindRecordInfo;
import com.sybefen.plugin.crm.remind.beans.SaleActionConfirmInfo;
import com.sybefen.plugin.crm.trade.PaymentOrRefundDetailAct;
import com.sybefen.plugin.crm.trade.TradeInfoActivity;
import com.sybefen.plugin.crm.trade.adapter.TradeCardAdapter;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.beans.GetUpperConfirmTradeListResult;
import com.sybefen.plugin.crm.trade.beans.TradePRShortInfo;
import com.sybefen.plugin.crm.trade.bill.BillInfoActivity;

import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提醒界面里的每个 Fragment
 * <p>
 * <br/>1.一个类型的提醒对象，有两个列表：待处理的，已处理的，结构是一样的，所以通过index来区分，
 * 如果 index == 1,代表待处理的
 * <p>
 * <br/>2.数据变化的事件在当前界面订阅，收到事件后刷新列表
 * <p>
 * 详见
 * {@link #onAttach(Activity)}
 * {@link RemindFragment#onDestroy()}
 */
public class RemindFragment extends XListFragment {

    /**
     * Host activity, set in onAttach and used as the Context for adapters and intents and to find
     * the header view.
     */
    RemindActivity activity;
    /**
     * Selects the list kind: 1 and 2 use the leads adapter and service, 3 customers, 4 trade
     * cards, 5 reminder records, 6 sale-stage confirmations. Any other value leaves adapter null,
     * and loadData then sends no request.
     */
    int type;
    /**
     * Tab selector: 1 is the pending tab as in the class comment, any other value the handled one.
     * It changes the request parameters, the detail screen opened and the fallback error text.
     */
    int index;
    /**
     * Created once in initView according to type. onLoadMore and loadData cast it back to the
     * concrete class for that same type, so the type switches there must stay in step with the one
     * in initView.
     */
    BaseAdapter adapter;
    /**
     * Sent with every request and also used as the threshold that decides hasMore.
     */
    int pageSize;
    /**
     * True when the last page came back full; a short page ends paging.
     */
    boolean hasMore = false;
    /**
     * Keeps loadData to one request at a time. It is cleared only in onLoadDone, which every
     * callback calls on both success and failure.
     */
    private boolean loading = false;
    private View headerView;
    /**
     * Turns list scroll events into distance increments that drive moveHeader.
     */
    private ListScrollDistanceCalculator scrollCalculator;
    /**
     * Puts type and index into the fragment arguments, which the framework keeps when it recreates
     * the fragment. initData reads them back under the same keys.
     */
    public static RemindFragment newInstance(int type, int index) {
        RemindFragment fragment = new RemindFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a RemindActivity; any other activity throws
        // ClassCastException here.
        this.activity = (RemindActivity) activity;
        // Subscribing here pairs with unregisterSubscribers in onDestroy, so events are received
        // for the whole attached lifetime, including before initView has built the list.
        registerSubscribers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, type and index stay 0, which matches no case in initView or loadData.
        if (args != null) {
            type = args.getInt("type");
            index = args.getInt("index");
        }
        FCLog.d(LogDefine.REMIND_TAG, "RemindFragment - mType:" + type + ", mIndex:" + index);
        // Fixed at 20 items per request; see hasMore for how a full page is detected.
        pageSize = 20;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header belongs to the host activity's layout, not to this fragment, so every tab
        // moves the same view.
        headerView = activity.findViewById(R.id.layout_header);
        scrollCalculator = new ListScrollDistanceCalculator();
        scrollCalculator.setScrollDistanceListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int increment, int totalDistance) {
                moveHeader(increment);
            }
        });
        // The scroll listener is attached only when the header exists, because moveHeader uses
        // headerView without a null check.
        if(headerView != null){
            getXListView().setOnScrollListener(scrollCalculator);
        }
        // Both lead types share one adapter class, whose flag is true only for type 1. Customer
        // and trade adapters report clicks through Impl instead of the item click listener below.
        switch (type) {
            case 1:
            case 2:
                List<LeadsEntityWrapper> leadsList = new ArrayList<>();
                adapter = new LeadsAdapter(activity, leadsList, 1 == type);
                break;
            case 3:
                adapter = new NewCustomerAdapter(activity, false, true);
                ((NewCustomerAdapter) adapter).setOnCustomerClickListener(new Impl());
                break;
            case 4:
                adapter = new TradeCardAdapter(activity, true);
                ((TradeCardAdapter) adapter).setOnTradeClickListener(new Impl());
                break;
            case 5:
                adapter = new RemindAdapter(activity);
                break;
            case 6:
                adapter = new SaleStageAdapter(activity);
                break;
        }

        // For an unknown type nothing is attached and the list gets no adapter.
        if (adapter != null) {
            setAdapter(adapter);
            // Each click clears the item's unread flag in memory, redraws only if the flag
            // changed, then opens a detail screen. Types 3 and 4 do nothing here because Impl
            // handles them.
            getXListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (type) {
                        case 1:
                        case 2:
                            // The item is fetched through the list view's own adapter, not the
                            // field, so the position is resolved by the same adapter the list view
                            // uses.
                            LeadsEntityWrapper entity = (LeadsEntityWrapper) RemindFragment.this.getXListView().getAdapter()
                                            .getItem(position);
                            if (entity.mIsUnRead) {
                                entity.mIsUnRead = false;
                                adapter.notifyDataSetChanged();
                            }
                            startActivity(LeadsInfoActivity.getIntent(activity, 1 == type, entity));
                            break;
                        case 3:
                            //由监听器处理
                            break;
                        case 4:
                            //由监听器处理
                            break;
                        case 5:
                            RemindRecordInfo recordInfo = (RemindRecordInfo) RemindFragment.this.getXListView().getAdapter()
                                    .getItem(position);
                            if (recordInfo.isUnRead) {
                                recordInfo.isUnRead = false;
                                adapter.notifyDataSetChanged();
                            }
                            // Routes by record type to a screen keyed by dataID, and several
                            // values share a screen. For example, 4, 10, 19, 22 to 26 and 35 to 37
                            // all open customer detail, and 17, 18 and 31 open payment detail.
                            // Unlisted values, such as 2, fall to RemindInfoAct with the whole
                            // record.
                            switch (recordInfo.type) {
                                case 1:
                                    // Only the id is filled in before the lead screen opens, and
                                    // false is passed as its flag regardless of this fragment's
                                    // type.
                                    LeadsEntityWrapper entityWrapper = new LeadsEntityWrapper();
                                    entityWrapper.mSalesClueId = recordInfo.dataID;
                                    startActivity(LeadsInfoActivity.getIntent(activity, false, entityWrapper));
                                    break;
                                case 4:
                                case 10:
                                case 19:
                                    startActivity(CustomerDetailActivity.getIntent(activity, recordInfo.dataID));
                                    break;
                                case 15:
                                case 16:
                                    startActivity(TradeInfoActivity.getIntent(activity, recordInfo.dataID));
                                    break;
                                case 17:
                                case 18:
                                    startActivity(PaymentOrRefundDetailAct.getPaymentDetailIntent(activity, recordInfo.dataID));
                                    break;
                                case 20:
                                case 21:
                                    startActivity(PaymentOrRefundDetailAct.getRefundDetailIntent(activity, recordInfo.dataID));
                                    break;
                                case 22:
                                case 23:
                                case 24:
                                case 25:
                                case 26:
                                    startActivity(CustomerDetailActivity.getIntent(activity, recordInfo.dataID));
                                    break;
                                case 29:
                                    startActivity(OpportunityInfoAct.getIntent(activity, recordInfo.dataID));
                                    break;
                                case 30:
                                    startActivity(TradeInfoActivity.getIntent(activity, recordInfo.dataID));
                                    break;
                                case 31:
                                    startActivity(PaymentOrRefundDetailAct.getPaymentDetailIntent(activity, recordInfo.dataID));
                                    break;
                                case 32:
                                    startActivity(PaymentOrRefundDetailAct.getRefundDetailIntent(activity, recordInfo.dataID));
                                    break;
                                case 33:
                                    startActivity(BillInfoActivity.getDetailIntent(activity, recordInfo.dataID));
                                    break;
                                case 34:
                                    startActivity(TradeInfoActivity.getIntent(activity, recordInfo.dataID));
                                    break;
                                case 35:
                                case 36:
                                case 37:
                                    startActivity(CustomerDetailActivity.getIntent(activity, recordInfo.dataID));
                                    break;
                                case 38:
                                case 39:
                                    startActivity(BillInfoActivity.getDetailIntent(activity, recordInfo.dataID));
                                    break;

                                default:
                                    startActivity(RemindInfoAct.getIntent(activity, recordInfo));
                                    break;
                            }
                            break;
                        case 6:
                            SaleActionConfirmInfo info = (SaleActionConfirmInfo) RemindFragment.this.getXListView().getAdapter()
                                    .getItem(position);
                            if (info.isUnRead) {
                                info.isUnRead = false;
                                adapter.notifyDataSetChanged();
                            }
                            // Pending confirmations open the approval form of the step screen,
                            // handled ones the outside form; both pass empty strings where text
                            // arguments are expected.
                            if(index == 1){
                                startActivity(SaleActionStepInfoAct.getApproveIntent(activity, info.customerID, "", info
                                        .saleActionStageID));
                            }else{
                                startActivity(SaleActionStepInfoAct.getOutsideIntent(activity, info.customerID, "", info
                                        .saleActionStageID, ""));
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Receives clicks from the customer and trade adapters. Only the customer click and trade card
     * click act; the long-click, extra and payment/refund callbacks are empty. It holds no state
     * of its own and reads the fragment's adapter and index, so separate instances behave alike.
     */
    private class Impl implements NewCustomerAdapter.OnCustomerClickListener, TradeCardAdapter.OnTradeClickListener {
        @Override
        public void onCustomerClick(CustomerInfo entity, int position) {
            if (entity.mIsUnRead) {
                entity.mIsUnRead = false;
                adapter.notifyDataSetChanged();
            }
            // The pending tab opens the approval form of the customer screen, otherwise the plain
            // detail.
            if (index == 1) {
                startActivity(CustomerDetailActivity.getApproveIntent(activity, entity.mCustomerID));
            } else {
                startActivity(CustomerDetailActivity.getIntent(activity, entity.mCustomerID));
            }
        }

        @Override
        public void onCustomerLongClick(CustomerInfo entity, int position) {

        }

        @Override
        public void onCustomerExtraClick(CustomerInfo entity) {

        }
        @Override
        public void onTradeClick(CustomerTradeCardInfo tradeCard) {
            // Same read handling as the list clicks: clear the in-memory flag and redraw only when
            // it changed.
            if (tradeCard.isUnRead) {
                tradeCard.isUnRead = false;
                adapter.notifyDataSetChanged();
            }
            //确认成交卡片在approve界面上
            if(1 == index){
                startActivity(TradeInfoActivity.getIntent(activity, tradeCard.mCustomerTradeID, true));
            }
            else{
                startActivity(TradeInfoActivity.getIntent(activity, tradeCard.mCustomerTradeID, false));
            }
        }

        @Override
        public void onTradePRClick(TradePRShortInfo trade) {

        }

        @Override
        public void onTradePRLongClick(TradePRShortInfo trade) {

        }

        @Override
        public void onTradePRMoreClick(TradePRShortInfo trade) {

        }
    }

    /**
     * 根据提醒类型和页签返回线索列表的请求类型
     */
    private int getRequestMode() {
        // Called only for lead types 1 and 2, giving four modes. Type 1 gives 1 on the pending tab
        // and 2 otherwise, and type 2 gives 3 and 4. For example, type 2 with index 1 sends mode
        // 3.
        if (1 == type) {
            return 1 == index ? 1 : 2;
        } else {
            return 1 == index ? 3 : 4;
        }
    }

    @Override
    public void onRefresh() {
        // Offset 0 asks for the first page, and operMode 0 makes the callback replace the list
        // instead of appending.
        loadData(0, 0);
    }

    @Override
    public void onLoadMore() {
        // The cursor for the next page is a time taken from the last item shown. An empty list
        // keeps 0, so load-more then fetches the first page and appends it.
        long nextTime = 0;
        if (adapter.getCount() > 0) {
            // Each type pages by its own time field. Leads, customers and reminder records use
            // creation time, cards use trade time, and stage confirmations use update time.
            switch (type) {
                case 1:
                case 2:
                    nextTime = ((LeadsAdapter) adapter).getLeads(adapter.getCount() - 1).mCreateTime;
                    break;
                case 3:
                    nextTime = ((NewCustomerAdapter) adapter).getCustomer(adapter.getCount() - 1).mCreateTime;
                    break;
                case 4:
                    nextTime = ((TradeCardAdapter) adapter).getCard(adapter.getCount() - 1).mTradeTime;
                    break;
                case 5:
                    nextTime = ((RemindAdapter) adapter).getRemindRecord(adapter.getCount() - 1).createTime;
                    break;
                case 6:
                    nextTime = ((SaleStageAdapter) adapter).getConfirmInfo(adapter.getCount() - 1).updateTime;
                    break;
                default:
                    break;
            }
        }
        // operMode 1 makes the callback append and stop load-more rather than refresh.
        loadData(nextTime, 1);
    }

    @Override
    public boolean isDataEmpty() {
        // Depends on initView having created an adapter for the type.
        return adapter.isEmpty();
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    /**
     * Sends one request for the current type with the page size and time offset. operMode 0
     * replaces the adapter contents and 1 appends. A call made while another request is running
     * returns at once and is dropped. A refresh started by an event during load-more is therefore
     * not sent.
     */
    public void loadData(long offset, final int operMode) {
        if (loading) return;
        loading = true;
        switch (type) {
            case 1:
            case 2:
                LeadsService.getSalesClueListByStatus(pageSize, offset, getRequestMode(), new WebApiExecutionCallback<GetSalesClueListByStatusResult>() {
                    @Override
                    public void completed(Date time, GetSalesClueListByStatusResult result) {
                        // A null result leaves the list and hasMore unchanged but still finishes
                        // the load as a success.
                        if (result != null) {
                            List<LeadsEntityWrapper> leadsEntityWrappers = LeadsEntityWrapper.createFromLeadsBeans
                                    (result.salesList);
                            if (operMode == 0) {
                                ((LeadsAdapter) adapter).setLeadsList(leadsEntityWrappers);
                            } else {
                                ((LeadsAdapter) adapter).addLeadsList(leadsEntityWrappers);
                            }
                            // With pageSize 20, a page of 20 leads keeps hasMore true, while 13
                            // sets it false and paging stops. The count comes from the wrapped
                            // list handed to the adapter.
                            hasMore = leadsEntityWrappers.size() >= pageSize;
                        }
                        onLoadDone(operMode, true);
                    }

                    // The anonymous TypeReference subclass captures the full generic type
                    // WebApiResponse of the result, which erasure would otherwise lose, for
                    // Jackson deserialisation. The method below returns the bare result class.
                    public TypeReference<WebApiResponse<GetSalesClueListByStatusResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSalesClueListByStatusResult>>() {
                        };
                    }

                    public Class<GetSalesClueListByStatusResult> getTypeReferenceFHE() {
                        return GetSalesClueListByStatusResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        // Shows the server message when present. Otherwise it builds a fallback
                        // naming the tab (pending or done) and the lead action (allocate for type
                        // 1, handle otherwise).
                        ToastUtils.show(TextUtils.isEmpty(s) ? "获取" + (RemindFragment.this.index == 1 ? "待" : "已") +
                                (RemindFragment.this.type == 1 ? "分配" : "处理") + "的线索列表失败" : s);
                        // Failure also goes through onLoadDone, so loading is cleared and the
                        // refresh or load-more indicator stops.
                        onLoadDone(operMode, false);
                    }
                });
                break;
            case 3:
                // For customers, the tab is passed as a boolean that is true when index is 1.
                CustomerService.getFilingCustomerList(pageSize, offset, 1 == index, new WebApiExecutionCallback<GetFilingCustomerListResult>() {
                    @Override
                    public void completed(Date time, GetFilingCustomerListResult result) {
                        if (result != null) {
                            List<CustomerInfo> customerInfoList = result.customerList;
                            if (operMode == 0) {
                                ((NewCustomerAdapter) adapter).setCustomerList(customerInfoList, false);
                            } else {
                                ((NewCustomerAdapter) adapter).addCustomerList(customerInfoList);
                            }
                            hasMore = customerInfoList.size() >= pageSize;
                        }
                        onLoadDone(operMode, true);
                    }

                    public TypeReference<WebApiResponse<GetFilingCustomerListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetFilingCustomerListResult>>() {
                        };
                    }

                    public Class<GetFilingCustomerListResult> getTypeReferenceFHE() {
                        return GetFilingCustomerListResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        ToastUtils.show(TextUtils.isEmpty(s) ? "获取" + (1 == index ? "待审核" : "已审核") + "的客户报备失败" : s);
                        onLoadDone(operMode, false);
                    }
                });
                break;
            case 4:
                // Here the boolean is inverted: true is sent when index is not 1, which is the
                // handled tab.
                CustomerTradeService.getUpperConfirmTradeList(pageSize, offset, 1 != index, new WebApiExecutionCallback<GetUpperConfirmTradeListResult>() {
                    @Override
                    public void completed(Date time, GetUpperConfirmTradeListResult result) {
                        if (result != null) {
                            List<CustomerTradeCardInfo> tradeCardList = result.tradeCards;
                            if (operMode == 0) {
                                ((TradeCardAdapter) adapter).setCards(tradeCardList);
                            } else {
                                ((TradeCardAdapter) adapter).addCards(tradeCardList);
                            }
                            hasMore = tradeCardList.size() >= pageSize;
                        }
                        onLoadDone(operMode, true);
                    }

                    public TypeReference<WebApiResponse<GetUpperConfirmTradeListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetUpperConfirmTradeListResult>>() {
                        };
                    }

                    public Class<GetUpperConfirmTradeListResult> getTypeReferenceFHE() {
                        return GetUpperConfirmTradeListResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        ToastUtils.show(TextUtils.isEmpty(s) ? "获取" + (1 == index ? "待确认" : "已确认") + "的成交失败" : s);
                        onLoadDone(operMode, false);
                    }
                });
                break;
            case 5:
                // Reminder records have no tab split, so index does not reach this request.
                RemindService.getRemindRecordList(pageSize, offset, new WebApiExecutionCallback<GetRemindRecordListResult>() {
                    @Override
                    public void completed(Date time, GetRemindRecordListResult result) {
                        if (result != null) {
                            List<RemindRecordInfo> remindRecordList = result.remindRecords;
                            if (operMode == 0) {
                                ((RemindAdapter) adapter).setRemindRecords(remindRecordList);
                            } else {
                                ((RemindAdapter) adapter).addRemindRecords(remindRecordList);
                            }
                            hasMore = remindRecordList.size() >= pageSize;
                        }
                        onLoadDone(operMode, true);
                    }

                    public TypeReference<WebApiResponse<GetRemindRecordListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetRemindRecordListResult>>() {
                        };
                    }

                    public Class<GetRemindRecordListResult> getTypeReferenceFHE() {
                        return GetRemindRecordListResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        ToastUtils.show(TextUtils.isEmpty(s) ? "获取CRM通知失败" : s);
                        onLoadDone(operMode, false);
                    }
                });
                break;
            case 6:
                // Stage confirmations send 1 for the pending tab and 2 otherwise.
                RemindService.getSaleActionStageUpperStatus(pageSize, offset, 1 == index ? 1 : 2, new WebApiExecutionCallback<GetSaleActionStageUpperStatusResult>() {
                    @Override
                    public void completed(Date time, GetSaleActionStageUpperStatusResult result) {
                        if (result != null) {
                            List<SaleActionConfirmInfo> confirmInfoList = result.saleActionConfirmList;
                            if (operMode == 0) {
                                ((SaleStageAdapter) adapter).setData(confirmInfoList);
                            } else {
                                ((SaleStageAdapter) adapter).appendData(confirmInfoList);
                            }
                            // A null list sets hasMore false here.
                            hasMore = confirmInfoList != null && confirmInfoList.size() >= pageSize;
                        }
                        onLoadDone(operMode, true);
                    }

                    public TypeReference<WebApiResponse<GetSaleActionStageUpperStatusResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSaleActionStageUpperStatusResult>>() {
                        };
                    }

                    public Class<GetSaleActionStageUpperStatusResult> getTypeReferenceFHE() {
                        return GetSaleActionStageUpperStatusResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        ToastUtils.show(TextUtils.isEmpty(s) ? "获取待确认的销售阶段失败" : s);
                        onLoadDone(operMode, false);
                    }
                });
                break;
        }
    }

    /**
     * @param operMode 0-刷新 1-加载更多
     */
    private void onLoadDone(int operMode, boolean isSuccess) {
        // Cleared before the list state is updated, so loadData accepts the next load from this
        // point on.
        loading = false;
        // isSuccess only matters for a refresh; load-more stops the same way on success and
        // failure.
        if (0 == operMode) {
            stopRefresh(isSuccess);
        } else {
            stopLoadMore();
        }
        updateListState();
    }

    /**
     * 随列表滚动移动顶部的头部视图
     */
    private void moveHeader(float increment){
        // Nothing moves while the last item is visible, that is, when the list is at its end. When
        // the first item is visible, the increment is forced to Integer.MAX_VALUE so the clamp
        // below puts the header fully back at topMargin 0.
        if (getXListView().getLastVisiblePosition() != getXListView().getCount() - 1) {
            if(getXListView().getFirstVisiblePosition() == 0){
                increment = Integer.MAX_VALUE;
            }
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            // Any layout params other than RelativeLayout's are cast to FrameLayout's, so the
            // header's parent must be one of these two layouts.
            if(layoutParams instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams)layoutParams;
                // topMargin never ends above 0. For example, -30 plus 10 gives -20, while -30 plus
                // 50 gives 20 and is clamped to 0. The compound assignment narrows the float sum
                // back to int.
                headerLayoutParams.topMargin += increment;
                if (headerLayoutParams.topMargin >= 0) {
                    headerLayoutParams.topMargin = 0;
                }
                headerView.setLayoutParams(headerLayoutParams);
            }else{
                FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams)headerView.getLayoutParams();
                headerLayoutParams.topMargin += increment;
                if (headerLayoutParams.topMargin >= 0) {
                    headerLayoutParams.topMargin = 0;
                }
                headerView.setLayoutParams(headerLayoutParams);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the event subscriptions made in onAttach.
        unregisterSubscribers();
    }

    /**
     * 数据变化事件的订阅，收到事件后刷新列表
     */
    private MainSubscriber<CustomerDetailApproverChangeEvent> approverChangeSubscriber;
    private MainSubscriber<CustomerDetailApproveSuccessEvent> approveSuccessSubscriber;
    private MainSubscriber<SaleActionApproveStatusEvent> saleActionApproveSubscriber;
    private MainSubscriber<LeadsAllocEvent> leadsAllocSubscriber;
    private MainSubscriber<LeadsHandleEvent> leadsHandleSubscriber;
    private MainSubscriber<LeadsRecycleEvent> leadsRecycleSubscriber;
    private MainSubscriber<LeadsTransferEvent> leadsTransferSubscriber;
    private MainSubscriber<LeadsDelEvent> leadsDelSubscriber;
    private MainSubscriber<TradeDealEvent> tradeDealSubscriber;
    private MainSubscriber<TradeSubmitEvent> tradeSubmitSubscriber;

    /**
     * Creates one main-thread subscriber per event and registers them all whatever the type, so a
     * lead event also refreshes a customer tab. Each handler only calls startRefresh. The
     * instances are kept in fields because unregisterSubscribers must release the same objects.
     */
    private void registerSubscribers() {
        approverChangeSubscriber = new MainSubscriber<CustomerDetailApproverChangeEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailApproverChangeEvent event) {
                startRefresh();
            }
        };
        approveSuccessSubscriber = new MainSubscriber<CustomerDetailApproveSuccessEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailApproveSuccessEvent event) {
                startRefresh();
            }
        };
        saleActionApproveSubscriber = new MainSubscriber<SaleActionApproveStatusEvent>() {
            @Override
            public void onEventMainThread(SaleActionApproveStatusEvent event) {
                startRefresh();
            }
        };
        leadsAllocSubscriber = new MainSubscriber<LeadsAllocEvent>() {
            @Override
            public void onEventMainThread(LeadsAllocEvent event) {
                startRefresh();
            }
        };
        leadsHandleSubscriber = new MainSubscriber<LeadsHandleEvent>() {
            @Override
            public void onEventMainThread(LeadsHandleEvent event) {
                startRefresh();
            }
        };
        leadsRecycleSubscriber = new MainSubscriber<LeadsRecycleEvent>() {
            @Override
            public void onEventMainThread(LeadsRecycleEvent event) {
                startRefresh();
            }
        };
        leadsTransferSubscriber = new MainSubscriber<LeadsTransferEvent>() {
            @Override
            public void onEventMainThread(LeadsTransferEvent event) {
                startRefresh();
            }
        };
        leadsDelSubscriber = new MainSubscriber<LeadsDelEvent>() {
            @Override
            public void onEventMainThread(LeadsDelEvent event) {
                startRefresh();
            }
        };
        tradeDealSubscriber = new MainSubscriber<TradeDealEvent>() {
            @Override
            public void onEventMainThread(TradeDealEvent event) {
                startRefresh();
            }
        };
        tradeSubmitSubscriber = new MainSubscriber<TradeSubmitEvent>() {
            @Override
            public void onEventMainThread(TradeSubmitEvent event) {
                startRefresh();
            }
        };
        // Registration starts only after every field is set, so unregisterSubscribers finds no
        // null field once this method has run.
        approverChangeSubscriber.register();
        approveSuccessSubscriber.register();
        saleActionApproveSubscriber.register();
        leadsAllocSubscriber.register();
        leadsHandleSubscriber.register();
        leadsRecycleSubscriber.register();
        leadsTransferSubscriber.register();
        leadsDelSubscriber.register();
        tradeDealSubscriber.register();
        tradeSubmitSubscriber.register();
    }
    /**
     * Dereferences every subscriber field, so it must follow registerSubscribers; it is reached
     * from onDestroy after onAttach has run.
     */
    private void unregisterSubscribers() {
        approverChangeSubscriber.unregister();
        approveSuccessSubscriber.unregister();
        saleActionApproveSubscriber.unregister();
        leadsAllocSubscriber.unregister();
        leadsHandleSubscriber.unregister();
        leadsRecycleSubscriber.unregister();
        leadsTransferSubscriber.unregister();
        leadsDelSubscriber.unregister();
        tradeDealSubscriber.unregister();
        tradeSubmitSubscriber.unregister();
    }
}
