/*
 * Shows a paged list of trade cards loaded through CustomerTradeService.getMyTradeList, in a plain
 * or a search variant chosen by the key_is_search argument. The filter conditions, search keyword,
 * day value and filter mode are kept in fields and sent with every request. Each setter that
 * changes them calls startRefresh from the base list fragment. onRefreshData loads the first page
 * and onLoadMoreData appends the next one, keyed on the last card's trade time.
 * RefreshInfosManager owns the loaded cards, and the adapter is always handed its full list.
 * Event-bus subscribers either remove cards in place or reload when trades change elsewhere.
 */
package com.sybefen.plugin.crm.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListTouchListenerWrapper;
import com.sybefen.cmviews.xlistview.XListViewFooter;
import com.sybefen.cmviews.xlistview.XListViewHeader;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_controller.IFilterAndSearch;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailActivity;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.refresh_event.trade.TradeDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeDeletePREvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdateEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdatePREvent;
import com.sybefen.plugin.crm.trade.adapter.TradeCardAdapter;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.beans.GetMyTradeListResult;
import com.sybefen.plugin.crm.trade.beans.TradePRShortInfo;
import com.sybefen.plugin.crm.trade.bill.BillInfoActivity;
import com.sybefen.plugin.crm.trade.controller.AddTradeEvent;
import com.sybefen.plugin.crm.utils.RefreshInfosManager;

import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;
import java.util.List;

/**
 * 订单ListView
 */
public class TradeListHomeFrag extends XListFragment implements IFilterAndSearch {
	/**
	 * Result of the latest first-page load; load-more results are appended to the cards but never
	 * stored here.
	 */
	public GetMyTradeListResult tradeListResult;

	/**
	 * Created in initView; the result handlers and event subscribers use it, so they rely on
	 * initView having run.
	 */
	TradeCardAdapter tradeCardAdapter;
	private ListScrollDistanceCalculator scrollDistanceCalculator;
	private ImageView stickyImage;
	/**
	 * Null until setFilterConditions is called; showTradeList offers the reset button only when
	 * this is non-null.
	 */
	private List<FilterConditionInfo> filterConditions;
	private String searchKeyword;
	/**
	 * Day count sent along with filterMode; clearFilter sets it back to 0.
	 */
	private int filterValue;

	private XListTouchListenerWrapper touchListener;
	/**
	 * The three values sent as filterMode; modeNone matches the default 0 of filterMode, so a new
	 * fragment starts unfiltered.
	 */
	private final int modeNone = 0;
	private final int modeFirst = 1;
	private final int modeSecond = 2;
	private int filterMode;
	/**
	 * Holds every loaded card across all pages; its page size is fixed to 20 in the constructor.
	 */
	private RefreshInfosManager<CustomerTradeCardInfo> refreshManager = new RefreshInfosManager<CustomerTradeCardInfo>();
	/**
	 * Read from the arguments in initView's preceding initData step; it picks the empty-view tip
	 * and the LayoutParams type that moveHeader casts to.
	 */
	private boolean searchMode = false;
	private final int pageSize = 20;

	private MainSubscriber<AddTradeEvent> addTradeSubscriber;
	private MainSubscriber<TradeDeleteEvent> deleteSubscriber;

	private MainSubscriber<TradeDeletePREvent> deletePrSubscriber;

	private MainSubscriber<TradeUpdateEvent> updateSubscriber;

	private MainSubscriber<TradeUpdatePREvent> updatePrSubscriber;
	
	/**
	 * Stores the listener so initView can attach it if the list view does not exist yet, and
	 * attaches it at once when it does.
	 */
	public void setTouchListener(XListTouchListenerWrapper touchListener) {
		this.touchListener = touchListener;
		if (getXListView() != null)
			getXListView().setXListTouchListener(touchListener);
	}
	
	/**
	 * An empty bundle keeps getArguments non-null, so key_is_search reads as false and searchMode
	 * stays off.
	 */
	public static TradeListHomeFrag newInstance() {
		TradeListHomeFrag tradeListHomeFrag = new TradeListHomeFrag();
		tradeListHomeFrag.setArguments(new Bundle());
		return tradeListHomeFrag;
	}

	/**
	 * Sets refresh_now to false and key_is_search to true; initData turns the latter into
	 * searchMode.
	 */
	public static TradeListHomeFrag newSearchInstance() {
		TradeListHomeFrag tradeListHomeFrag = new TradeListHomeFrag();
		Bundle bundle = new Bundle();
		bundle.putBoolean("refresh_now", false);
		bundle.putBoolean("key_is_search", true);
		tradeListHomeFrag.setArguments(bundle);
		return tradeListHomeFrag;
	}

	public TradeListHomeFrag() {
		// Page size must be set before any data arrives so refreshManager pages in steps of 20.
		refreshManager.setPageSize(pageSize);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If this instance already registered subscribers in an earlier onActivityCreated, they
		// are released first so each event reaches only one set.
		if (deleteSubscriber != null) {
			unregisterSubscribers();
		}
		registerSubscribers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterSubscribers();
	}

	@Override
	protected void initData(Bundle extras) {
		super.initData(extras);
		if (null != getArguments()) {
			// A missing key reads as false, so only newSearchInstance turns search mode on.
			searchMode = getArguments().getBoolean("key_is_search");
		}
	}

	@Override
	protected void initView() {
		super.initView();

		if (searchMode) {
			setTipIcon(R.drawable.fcrm_cards_icon_bi_card);
			setTipText(getString(R.string.search_empty_tip));
		} else {
			setTipIcon(R.drawable.customer_detail_qixin_group_flag);
		}

		// Looked up on the host activity, not on the fragment's own view, so the host layout must
		// contain iv_sticky_sign for moveHeader to work.
		stickyImage = (ImageView) activity.findViewById(R.id.iv_sticky_sign);

		scrollDistanceCalculator = new ListScrollDistanceCalculator();
		scrollDistanceCalculator
				.setScrollDistanceListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
					@Override
					public void onScrollDistanceChanged(int distance, int distanceTop) {
						moveHeader(distance);
					}
				});

		// The reset button asks the host activity to clear its filters, and does nothing unless
		// the fragment is attached, the activity is not finishing and it implements
		// FilterResetListener.
		getEmptyView().setButton("重置", new View.OnClickListener() {
			public void onClick(View v) {
				if (isAdded() && !activity.isFinishing()
						&& activity instanceof FilterResetListener) {
					((FilterResetListener) activity).resetFilter();
				}
			}
		});
		getEmptyView().updateView();

		tradeCardAdapter = new TradeCardAdapter(this.activity,
				true);

		getXListView().setOnScrollListener(scrollDistanceCalculator);
		// Applies any listener stored by setTouchListener before the list existed; it may still be
		// null here.
		getXListView().setXListTouchListener(touchListener);
		
		((XListViewHeader) getXListView().getHeaderView()).getHintTextView().setTextColor(
				0xffffffff);
		((XListViewFooter) getXListView().getFooterView()).getHintTextView().setTextColor(
				0xffffffff);

		// Card taps open the customer detail, while payment, refund and bill taps open their own
		// detail screens keyed by mTradePRID.
		tradeCardAdapter.setOnTradeClickListener(new TradeCardAdapter.OnTradeClickListener() {

			@Override
			public void onTradeClick(CustomerTradeCardInfo info) {
				startActivity(CustomerDetailActivity.getIntent(activity,
						info.mCustomerID));
			}

			@Override
			public void onPaymentClick(TradePRShortInfo info) {

				startActivity(PaymentOrRefundDetailAct
						.getPaymentDetailIntent(activity, info.mTradePRID));
			}

			@Override
			public void onRefundClick(TradePRShortInfo info) {

				startActivity(PaymentOrRefundDetailAct
						.getRefundDetailIntent(activity, info.mTradePRID));
			}

			@Override
			public void onBillClick(TradePRShortInfo ftmMiniGoodsInfo) {

				startActivity(BillInfoActivity.getDetailIntent(activity,
						ftmMiniGoodsInfo.mTradePRID));
			}
		});
		setAdapter(tradeCardAdapter);

	}

	@Override
	public void onRefreshData() {
		// First page: null and 0L as the paging value, plus the current filter list, keyword,
		// filterValue and filterMode.
		CustomerTradeService.getMyTradeList(null, 0L, filterConditions,
				searchKeyword, filterValue, filterMode,
				new WebApiExecutionCallback<GetMyTradeListResult>() {
					@Override
					public void completed(Date date, GetMyTradeListResult arg) {
						handleResult(date, (GetMyTradeListResult) arg);
					}

					// Tells the HTTP layer the full response wrapper type so Jackson can
					// deserialize the generic result.
					public TypeReference<WebApiResponse<GetMyTradeListResult>> getTypeReference() {
						return new TypeReference<WebApiResponse<GetMyTradeListResult>>() {
						};
					}

					public Class<GetMyTradeListResult> getTypeReferenceFHE() {
						return GetMyTradeListResult.class;
					}

					public void handleResult(Date date,
							GetMyTradeListResult result) {
						showTradeList(result);
					}

					public void failed(WebApiFailureType failureType,
							int errorCode, String errorMessage) {
						// Base failure handling runs first, then the refresh state is stopped and
						// a toast is shown.
						super.failed(failureType, errorCode, errorMessage);
						onRefreshFailed(errorMessage);
					};

				});

	}

	/**
	 * Moves stickyImage by adding the scroll distance to its top margin and clamping at 0, so it
	 * can slide up out of view but never below its resting place. Example: margin -40 with
	 * distance -25 gives -65; margin -40 with distance +60 gives 20, clamped to 0.
	 */
	private void moveHeader(float y) {
		// Nothing moves while the last row is visible, so the image stays put near the end of the
		// list.
		if (getXListView().getLastVisiblePosition() != getXListView().getCount() - 1) {// 未到最后一项
			if (getXListView().getFirstVisiblePosition() == 0) {
				// At the top of the list the margin must snap back: the float sum converted to int
				// by the compound addition saturates at Integer.MAX_VALUE, and the clamp below
				// turns that into 0.
				y = Integer.MAX_VALUE;
			}

			if (searchMode) {
				// The cast must match the image's parent layout: FrameLayout params in search
				// mode, RelativeLayout params otherwise, or a ClassCastException is thrown.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickyImage
						.getLayoutParams();

				params.topMargin += y;
				if (params.topMargin >= 0) {
					params.topMargin = 0;
				}

				stickyImage.setLayoutParams(params);

			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickyImage
						.getLayoutParams();

				params.topMargin += y;
				if (params.topMargin >= 0) {
					params.topMargin = 0;
				}

				stickyImage.setLayoutParams(params);
			}

		}
	}

	private void showTradeList(GetMyTradeListResult result) {
		stopRefresh(true);
		tradeListResult = result;
		// setInfos replaces all previously loaded cards with the first page.
		refreshManager.setInfos(result.tradeCards);
		tradeCardAdapter.setCards(refreshManager.getInfos());

		// The reset button shows only when a filter list has been set and the page is empty; an
		// empty search with no filter list shows just the tip.
		if (filterConditions != null && refreshManager.getCount() == 0)
			getEmptyView().setButtonVisible(true);
		else
			getEmptyView().setButtonVisible(false);
		updateViewState();
	}

	final void onRefreshFailed(final String errorMsg) {
		stopRefresh();
		// TextUtils.isEmpty treats null and "" alike, so either falls back to the
		// loading_data_failed string.
		ToastUtils.show(TextUtils.isEmpty(errorMsg) ? getString(R.string.loading_data_failed)
				: errorMsg);
		updateViewState();
	}

	public void onLoadMoreData() {

		// Null when nothing has been loaded yet.
		CustomerTradeCardInfo customerTradeCardInfo = refreshManager.getLastInfo();

		// The paging value is the last card's mTradeTime, or 0L, the same as a full refresh, when
		// the list is empty; the other arguments repeat the current filter so the next page
		// matches it.
		CustomerTradeService.getMyTradeList(null, customerTradeCardInfo == null ? 0L
				: customerTradeCardInfo.mTradeTime, filterConditions,
				searchKeyword, filterValue, filterMode,
				new WebApiExecutionCallback<GetMyTradeListResult>() {
					@Override
					public void completed(Date date, GetMyTradeListResult arg) {
						handleResult(date, (GetMyTradeListResult) arg);
					}

					public TypeReference<WebApiResponse<GetMyTradeListResult>> getTypeReference() {
						return new TypeReference<WebApiResponse<GetMyTradeListResult>>() {
						};
					}

					public Class<GetMyTradeListResult> getTypeReferenceFHE() {
						return GetMyTradeListResult.class;
					}

					public void handleResult(Date date,
							GetMyTradeListResult result) {
						appendTradeList(result);
					}

					public void failed(WebApiFailureType failureType,
							int errorCode, String errorMessage) {
						super.failed(failureType, errorCode, errorMessage);
						onLoadMoreFailed(errorMessage);
					};

				});

	}

	private void appendTradeList(GetMyTradeListResult result) {
		stopLoadMore();
		// addInfos appends to the kept list, and the adapter is given the whole list again rather
		// than just the new cards.
		refreshManager.addInfos(result.tradeCards);
		tradeCardAdapter.setCards(refreshManager.getInfos());
		updateViewState();
	}

	final void onLoadMoreFailed(final String errorMsg) {
		stopLoadMore();
		ToastUtils.show(TextUtils.isEmpty(errorMsg) ? getString(R.string.loading_data_failed)
				: errorMsg);
		updateViewState();
	}

	public boolean isDataEmpty() {
		return refreshManager.getCount() == 0;
	}

	/**
	 * Whether more pages exist is decided entirely by refreshManager from the pages it has
	 * received.
	 */
	public boolean hasMoreData() {
		return refreshManager.hasMore();
	}

	/**
	 * Every call reloads, even with the same list; passing null hides the reset button on empty
	 * results.
	 */
	public void setFilterConditions(List<FilterConditionInfo> conditions) {
		filterConditions = conditions;
		startRefresh();
	}

	public void clearFilter() {

		// Reloads only when a mode was active; when the mode is already none, filterValue is left
		// unchanged and nothing happens.
		if (filterMode != modeNone) {
			filterMode = modeNone;
			filterValue = 0;
			startRefresh();
		}
	}

	public void filterByModeOne(int days) {
		// Reloads only when the days or the mode change: filterByModeOne(7) twice reloads once,
		// and a following filterByModeTwo(7) reloads again because the mode differs.
		if (filterValue != days || filterMode != modeFirst) {
			filterValue = days;
			filterMode = modeFirst;

			startRefresh();
		}

	}

	public void filterByModeTwo(int days) {
		if (filterValue != days || filterMode != modeSecond) {
			filterValue = days;
			filterMode = modeSecond;
			startRefresh();
		}

	}

	/**
	 * Every call reloads, even when the keyword is unchanged.
	 */
	public void setSearchKeyword(String keyword) {
		searchKeyword = keyword;
		startRefresh();
	}

	/**
	 * Delete events edit the adapter in place without a request, while update, payment/refund
	 * update and add events reload the first page.
	 */
	private void registerSubscribers() {
		deleteSubscriber = new MainSubscriber<TradeDeleteEvent>() {
			@Override
			public void onEventMainThread(TradeDeleteEvent event) {
				// Ignores events that arrive after the fragment is detached or while the activity
				// is finishing.
				if (!activity.isFinishing() && isAdded() && event != null) {
					tradeCardAdapter.removeCard(event.tradeId);
				}
			}
		};

		deletePrSubscriber = new MainSubscriber<TradeDeletePREvent>() {
			@Override
			public void onEventMainThread(TradeDeletePREvent event) {
				if (!activity.isFinishing() && isAdded() && event != null) {
					tradeCardAdapter.removeCardRecord(event.tradeId, event.tradePRId);
				}
			}
		};

		updateSubscriber = new MainSubscriber<TradeUpdateEvent>() {

			@Override
			public void onEventMainThread(TradeUpdateEvent event) {
				if (!activity.isFinishing() && isAdded() && event != null) {
					startRefresh();
				}

			}
		};

		// Unlike the update subscriber, this one reloads without checking attachment or a null
		// event.
		updatePrSubscriber = new MainSubscriber<TradeUpdatePREvent>() {

			@Override
			public void onEventMainThread(TradeUpdatePREvent event) {
				startRefresh();

			}
		};

		addTradeSubscriber = new MainSubscriber<AddTradeEvent>() {

			@Override
			public void onEventMainThread(AddTradeEvent event) {
				startRefresh();
			}

		};
		// No events arrive until these calls; unregisterSubscribers releases the same five.
		deleteSubscriber.register();
		deletePrSubscriber.register();
		updateSubscriber.register();
		updatePrSubscriber.register();
		addTradeSubscriber.register();
	}

	/**
	 * Dereferences all five subscriber fields, which registerSubscribers sets.
	 */
	private void unregisterSubscribers() {
		deleteSubscriber.unregister();
		deletePrSubscriber.unregister();
		updateSubscriber.unregister();
		updatePrSubscriber.unregister();
		addTradeSubscriber.unregister();
	}
}
