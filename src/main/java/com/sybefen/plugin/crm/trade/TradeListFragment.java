/*
 * Shows one customer's trades as a paged card list with pull-to-refresh and load-more. Refresh
 * asks CustomerTradeService for the first page with a cursor of 0, and load-more passes the
 * createTime of the last loaded card. Each result goes into a RefreshInfosManager, whose list is
 * handed to TradeCardAdapter. Event-bus subscribers are registered in onActivityCreated and
 * unregistered in onDestroy, and they keep the list current when trades are added, updated or
 * deleted elsewhere. They either edit the adapter directly, reload at once, or set needsRefresh so
 * that onResume reloads.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.plugin.crm.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListViewFooter;
import com.sybefen.cmviews.xlistview.XListViewHeader;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.trade.TradeDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeDeletePREvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdateEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdatePREvent;
import com.sybefen.plugin.crm.trade.adapter.TradeCardAdapter;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.beans.GetCustomerTradesByCustomerIDResult;
import com.sybefen.plugin.crm.trade.beans.TradePRShortInfo;
import com.sybefen.plugin.crm.trade.bill.BillInfoActivity;
import com.sybefen.plugin.crm.trade.controller.AddTradeEvent;
import com.sybefen.plugin.crm.utils.RefreshInfosManager;

import java.util.Date;

import de.greenrobot.event.core.MainSubscriber;

public class TradeListFragment extends XListFragment {

    /**
     * Read from the arguments in initData and sent with every trade request, for both refresh and
     * load-more.
     */
    private String customerId;
    /**
     * Set by a payment/refund update event and by a RESULT_OK return from trade detail, then
     * cleared and consumed in onResume, so a pending change causes only one reload when the
     * fragment becomes visible.
     */
    boolean needsRefresh = false;

    /**
     * Delegates with refreshNow set to true.
     */
    public static TradeListFragment newInstance(String customerId, PermissionController hasDeletePermission) {

        return newInstance(customerId, hasDeletePermission, true);
    }
    /**
     * The keys written here must match the ones initData reads back. The controller goes in via
     * putSerializable, so it travels with the fragment's arguments.
     */
    public static TradeListFragment newInstance(String customerId, PermissionController hasDeletePermission, boolean refreshNow) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_now", refreshNow);
        bundle.putString("customer_id", customerId);
        bundle.putSerializable("role_type", hasDeletePermission);
        TradeListFragment fragment = new TradeListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    PermissionController permissionController;

    /**
     * Read only in initView to choose the empty state: true shows the card icon with the
     * search-empty text, false shows the group-flag image.
     */
    private boolean isAlternateStyle = false;

    /**
     * Holds every loaded card across refreshes and load-more pages, and the adapter is given its
     * list after each response.
     */
    private RefreshInfosManager<CustomerTradeCardInfo> refreshInfos = new RefreshInfosManager<>();

    private ListScrollDistanceCalculator scrollDistanceCalculator;

    /**
     * The page size is set in the constructor, so the manager has it before any response arrives.
     */
    public TradeListFragment() {
        refreshInfos.setPageSize(20);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check lets registration happen only once per instance, even if
        // onActivityCreated runs again. The subscribers are released only in onDestroy.
        if (null == deleteEventSubscriber) {
            registerEventSubscribers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before startRefresh so each pending change causes a single reload.
        // If the activity is missing or finishing, the flag stays set and the next resume tries
        // again.
        if (activity != null && !activity.isFinishing() && needsRefresh) {
            needsRefresh = false;
            startRefresh();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, customerId and permissionController stay null, and requests then go
        // out with a null customer id.
        if (null != bundle) {
            customerId = getArguments().getString("customer_id");
            permissionController = (PermissionController) getArguments().getSerializable("role_type");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The hint text in the header and footer is made white so it stays readable on the list
        // background.
        getXListView().setOnScrollListener(scrollDistanceCalculator);
        ((XListViewHeader) getXListView().getHeaderView()).getHintTextView().setTextColor(Color.WHITE);
        ((XListViewFooter) getXListView().getFooterView()).getHintTextView().setTextColor(Color.WHITE);

        if (isAlternateStyle) {
            setEmptyImage(R.drawable.fcrm_cards_icon_bi_card);
            setEmptyText(getString(R.string.search_empty_tip));
        } else {
            setEmptyImage(R.drawable.customer_detail_qixin_group_flag);
        }

        // The adapter exists only after initView. Response callbacks and event subscribers call it
        // directly, so they rely on the view having been built first.
        tradeCardAdapter = new TradeCardAdapter(activity);
        tradeCardAdapter.setCards(refreshInfos.getInfos());
        tradeCardAdapter.setOnTradeClickListener(new TradeCardAdapter.OnTradeClickListener() {
            @Override
            public void onCardClick(CustomerTradeCardInfo customerTradeCardInfo) {
                // Result code 19 marks the list for refresh on return
                startActivityForResult(TradeInfoActivity.getIntent(activity, customerTradeCardInfo.mCustomerTradeID, permissionController), 19);
            }

            @Override
            public void onPaymentClick(TradePRShortInfo tradePRShortInfo) {
                startActivity(PaymentOrRefundDetailAct.getPaymentDetailIntent(activity, tradePRShortInfo.mTradePRID, permissionController));
            }

            @Override
            public void onRefundClick(TradePRShortInfo tradePRShortInfo) {
                startActivity(PaymentOrRefundDetailAct.getRefundDetailIntent(activity, tradePRShortInfo.mTradePRID, permissionController));
            }

            @Override
            public void onBillClick(TradePRShortInfo tradePRShortInfo) {
                startActivity(BillInfoActivity.getDetailIntent(activity, tradePRShortInfo.mTradePRID, permissionController));
            }
        });
        setAdapter(tradeCardAdapter);
    }

    /**
     * Shared by initView, the response handlers and the event subscribers.
     */
    TradeCardAdapter tradeCardAdapter;

    @Override
    public void doRefresh() {

        // A cursor of 0 asks for the first page, so a refresh always starts over and does not
        // continue from loaded data.
        CustomerTradeService.getCustomerTradesByCustomerID(customerId, 0L, new WebApiExecutionCallback<GetCustomerTradesByCustomerIDResult>() {
            @Override
            public void completed(Date time, GetCustomerTradesByCustomerIDResult result) {
                // A completed call with a null body is treated as a failure. Passing "" makes
                // onRefreshFailed fall back to the generic loading-failed text.
                if (null != result) {
                    onRefreshSuccess(result);
                } else {
                    onRefreshFailed("");
                }
            }

            // Gives Jackson the full generic response type, which it cannot infer at runtime
            // because of type erasure. getTypeReferenceFHE supplies the plain result class.
            public TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>>() {
                };
            }

            public Class<GetCustomerTradesByCustomerIDResult> getTypeReferenceFHE() {
                return GetCustomerTradesByCustomerIDResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                // Lets the base callback run its own failure handling before the list shows the
                // message.
                super.failed(failureType, errCode, errMsg);
                onRefreshFailed(errMsg);
            }
        });
    }

    private void onRefreshSuccess(GetCustomerTradesByCustomerIDResult result) {

        // The refresh indicator is stopped first. setRefreshInfos then replaces the stored cards,
        // unlike addLoadMoreInfos, which appends.
        stopRefresh(true);
        refreshInfos.setRefreshInfos(result.mTradeCards);
        tradeCardAdapter.setCards(refreshInfos.getInfos());
        updateEmptyView();
    }

    final void onRefreshFailed(String errMsg) {

        // TextUtils.isEmpty treats both null and "" as empty, so a missing server message becomes
        // the localized loading-failed text.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = getString(R.string.loading_data_failed);
        }
        stopRefreshOnFailure();
        ToastUtils.show(errMsg);
        updateEmptyView();
    }

    @Override
    public void doLoadMore() {

        CustomerTradeCardInfo lastTradeCard = refreshInfos.getLastInfo();
        // The createTime of the last card is the load-more cursor. With no cards loaded it falls
        // back to 0, which is the same request as a refresh.
        long lastTradeCreateTime = null == lastTradeCard ? 0 : lastTradeCard.createTime;

        CustomerTradeService.getCustomerTradesByCustomerID(customerId, lastTradeCreateTime, new WebApiExecutionCallback<GetCustomerTradesByCustomerIDResult>() {
            @Override
            public void completed(Date time, GetCustomerTradesByCustomerIDResult result) {
                if (null != result) {

                    onLoadMoreSuccess(result);
                } else {

                    onLoadMoreFailed("");
                }
            }

            public TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>>() {
                };
            }

            public Class<GetCustomerTradesByCustomerIDResult> getTypeReferenceFHE() {
                return GetCustomerTradesByCustomerIDResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                super.failed(failureType, errCode, errMsg);
                onLoadMoreFailed(errMsg);
            }
        });
    }

    /**
     * The new page is appended to the cards already held, and the adapter then receives the
     * combined list.
     */
    private void onLoadMoreSuccess(GetCustomerTradesByCustomerIDResult result) {
        stopLoadMore();
        refreshInfos.addLoadMoreInfos(result.mTradeCards);
        tradeCardAdapter.setCards(refreshInfos.getInfos());

        updateEmptyView();
    }

    /**
     * Same message fallback as the refresh path, but it stops the footer's load-more state instead
     * of the header's refresh state.
     */
    final void onLoadMoreFailed(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = getString(R.string.loading_data_failed);
        }
        stopLoadMore();
        ToastUtils.show(errMsg);

        updateEmptyView();
    }

    /**
     * The subscribers are kept as fields so the same instances can be unregistered in onDestroy.
     * deleteEventSubscriber also serves as the already-registered marker.
     */
    private MainSubscriber<TradeDeleteEvent> deleteEventSubscriber;

    private MainSubscriber<TradeDeletePREvent> deletePREventSubscriber;

    private MainSubscriber<TradeUpdateEvent> updateEventSubscriber;
    private MainSubscriber<TradeUpdatePREvent> updatePREventSubscriber;

    private MainSubscriber<AddTradeEvent> addTradeEventSubscriber;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventSubscribers();
    }

    private void registerEventSubscribers() {

        deleteEventSubscriber = new MainSubscriber<TradeDeleteEvent>() {
            @Override
            public void onEventMainThread(TradeDeleteEvent event) {
                // The event is ignored while the activity is finishing or the fragment is
                // detached. Otherwise one card is removed by trade id without any network call.
                if (activity.isFinishing() || !isAdded() || null == event) return;
                tradeCardAdapter.removeCard(event.tradeId);
            }
        };

        deletePREventSubscriber = new MainSubscriber<TradeDeletePREvent>() {
            @Override
            public void onEventMainThread(TradeDeletePREvent event) {
                if (activity.isFinishing() || !isAdded() || null == event) return;
                // Removes a single payment or refund record, found by trade id and record id, from
                // its card while the card itself stays.
                tradeCardAdapter.removeCardRecord(event.tradeId, event.tradePRId);
            }
        };

        updateEventSubscriber = new MainSubscriber<TradeUpdateEvent>() {
            @Override
            public void onEventMainThread(TradeUpdateEvent event) {
                if (activity.isFinishing() || !isAdded() || null == event) return;
                // An edited trade may change several card fields, so the whole list is reloaded
                // from the first page.
                startRefresh();
            }
        };

        updatePREventSubscriber = new MainSubscriber<TradeUpdatePREvent>() {
            @Override
            public void onEventMainThread(TradeUpdatePREvent event) {
                // Reload on the next onResume
                needsRefresh = true;
            }
        };

        addTradeEventSubscriber = new MainSubscriber<AddTradeEvent>() {
            @Override
            public void onEventMainThread(AddTradeEvent event) {
                // A new trade triggers a reload from the first page so the new card appears.
                startRefresh();
            }
        };

        deleteEventSubscriber.register();
        deletePREventSubscriber.register();
        updateEventSubscriber.register();
        updatePREventSubscriber.register();

        addTradeEventSubscriber.register();
    }

    /**
     * Must run only after registerEventSubscribers, because every field is dereferenced without a
     * null check.
     */
    private void unregisterEventSubscribers() {
        deleteEventSubscriber.unregister();
        deletePREventSubscriber.unregister();
        updateEventSubscriber.unregister();
        updatePREventSubscriber.unregister();

        addTradeEventSubscriber.unregister();
    }

    @Override
    public boolean isDataEmpty() {
        // The list counts as empty only when the manager holds no cards at all, whatever the
        // adapter is showing.
        return refreshInfos.getSize() == 0;
    }

    @Override
    public boolean hasMoreData() {
        // Whether another page exists is decided by the manager from the results it has received.
        return refreshInfos.hasMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 19 with RESULT_OK marks the list as stale. The reload itself waits for
        // onResume, which follows onActivityResult when the fragment returns to the front.
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                needsRefresh = true;
            }
        }
    }
}
