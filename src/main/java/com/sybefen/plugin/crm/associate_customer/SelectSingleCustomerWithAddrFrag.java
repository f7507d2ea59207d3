/*
 * Lists customers for picking a single one, merging customers near a location from the config's
 * ExtraInfos with the user's own paged customers. A refresh fires both requests at once, and the
 * nearbyLoaded and myLoaded flags act as a join: whichever callback finishes second calls
 * updateList. Load more and search set nearbyLoaded to true up front, so only the my-customers
 * request runs and its callback alone finishes the join. From attach to detach it observes
 * SingleCustomerPicker so rows redraw when the selection changes.
 */
package com.sybefen.plugin.crm.associate_customer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ExtraInfos;
import com.mibetra.fs.pluginapi.crm.config.CustomerSelectConfig;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectCustomersAdapter;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectSingleCustomerAdapter;
import com.sybefen.plugin.crm.associate_customer.api.AssociateCustomerService;
import com.sybefen.plugin.crm.associate_customer.beans.GetFCustomersExResult;
import com.sybefen.plugin.crm.associate_customer.controller.SingleCustomerPicker;
import com.sybefen.plugin.crm.availabilitytick.AvbCustomerConfig;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.customer.beans.GetNearbyFCustomersExResult;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectSingleCustomerWithAddrFrag extends SelectCrmCustomersBaseFrag implements Clearable {

	private BaseActivity activity;

	public static SelectSingleCustomerWithAddrFrag newInstance(CustomerSelectConfig config, boolean searchMode) {
		SelectSingleCustomerWithAddrFrag frag = new SelectSingleCustomerWithAddrFrag();
		Bundle bundle = new Bundle();
		bundle.putSerializable("config", config);
		bundle.putBoolean("type", searchMode);
		// Only search-mode instances put refresh_now in the arguments, set to false.
		if (searchMode) {
			bundle.putBoolean("refresh_now", false);
		}
		frag.setArguments(bundle);
		return frag;
	}

	private SelectSingleCustomerAdapter adapter;
	private SelectSingleCustomerAdapter.OnCustomerOperationListener customerOperationListener;

	private List<CustomerAddressInfo> displayList = new ArrayList<>();
	private List<CustomerAddressInfo> nearbyCustomers = new ArrayList<>();
	private List<CustomerAddressInfo> myCustomers = new ArrayList<>();

	private boolean searchMode = false;
	/**
	 * A page that comes back with at least this many rows counts as full, so more may follow.
	 */
	private int pageSize = 20;
	private boolean hasMore = false;

	private boolean locationAvailable = false;
	private boolean nearbyLoaded = false;
	private boolean myLoaded = false;

	/**
	 * Next page to request; after a fresh load it becomes 2.
	 */
	private int pageIndex = 1;
	private String geo;
	private String keyword = "";
	/**
	 * Default used only when no ExtraInfos is given; otherwise it is overwritten in initContent.
	 */
	private int tolerance = 500;
	private double latitude;
	private double longitude;
	private String addressDesc;
	private ExtraInfos extraInfos;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		SingleCustomerPicker.registerObserver(dataObserver);
	}

	/**
	 * Redraws the rows so selection marks follow SingleCustomerPicker, including changes made
	 * outside this list.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		adapter = new SelectSingleCustomerAdapter(activity);
		adapter.setOnCustomerOperationListener(new SelectSingleCustomerAdapter.OnCustomerOperationListener() {
			@Override
			public void onCustomerClick(int position, CustomerAddressInfo customerAddressInfo) {
				if (null != customerOperationListener) {
					customerOperationListener.onCustomerClick(position, customerAddressInfo);
				}
				adapter.notifyDataSetChanged();
			}
		});
		setAdapter(adapter);
		Bundle args = getArguments();
		searchMode = args.getBoolean("type");
		if (args != null) {
			CustomerSelectConfig config = (CustomerSelectConfig) args.getSerializable("config");
			extraInfos = config.mExtraInfos;
			if (extraInfos != null) {
				latitude = extraInfos.mLatitude;
				longitude = extraInfos.mLongitude;
				tolerance = extraInfos.tolerance;
				addressDesc = extraInfos.checkinsAddressDesc;
				// Longitude comes first, then latitude, joined by a fixed separator; the same
				// string goes to both requests.
				geo = longitude + "#%$" + latitude;
				// Location counts as available only when ExtraInfos is present; onRefresh and
				// search refuse to load without it.
				locationAvailable = true;

				CrmLog.d("jdoe", "In CRM, addressDesc:" + addressDesc + ", mLatitude:" + latitude + ", mLongitude:" + longitude + ", tolerance:" + tolerance + ", geo:" + geo);
			}
		} else {
			locationAvailable = false;
		}
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		if (searchMode) {
			NoContentViewUtils.setEmptyDrawableForListWithText(activity, this, NoContentViewUtils.DrawableType.search, getString(R.string.no_search_result_info));
		} else {
			NoContentViewUtils.setEmptyDrawableForList(activity, this, NoContentViewUtils.DrawableType.page);
		}
	}

	@Override
	public void setSingleCustomerOperationListener(SelectSingleCustomerAdapter.OnCustomerOperationListener listener) {
		this.customerOperationListener = listener;
	}

	@Override
	public void setOnCustomerOperationListener(SelectCustomersAdapter.OnCustomerOperationListener listener) {

	}

	private void loadNearbyCustomers() {
		if (CrmUtils.isNetworkUnavailable()) {
			CrmUtils.showNetInvalidToast();
			stopRefresh(false);
			return;
		}
		// Times the nearby request for statistics: endTick on success, errorTick on failure.
		final UeEventSession ueEventSession = StatEvent.ueEventSession(new String[]{AvbCustomerConfig.getNearbyKey()});
		ueEventSession.startTick();

		// Paging goes through loadMyCustomers only.
		AssociateCustomerService.getNearbyCustomersEx(20, 0, 5,
				keyword, //关键字
				geo, //地理坐标
				new WebApiExecutionCallback<GetNearbyFCustomersExResult>() {
					@Override
					public void completed(Date time, GetNearbyFCustomersExResult result) {
						handleNearbyResult(time, result);
					}

					public TypeReference<WebApiResponse<GetNearbyFCustomersExResult>> getTypeReference() {
						return new TypeReference<WebApiResponse<GetNearbyFCustomersExResult>>() {
						};
					}

					@Override
					public Class<GetNearbyFCustomersExResult> getTypeReferenceFHE() {
						return GetNearbyFCustomersExResult.class;
					}

					public void handleNearbyResult(Date time, GetNearbyFCustomersExResult result) {
						ueEventSession.endTick();
						// A null result keeps whatever nearbyCustomers held before.
						if (result != null) {
							nearbyCustomers = result.mCustomerList;
						}
						// Marks this half of the join done; if the my-customers call is still
						// pending, its callback will build the list instead.
						nearbyLoaded = true;
						if (myLoaded) {
							updateList(0, true);
						}

					}

					@Override
					public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
						ueEventSession.errorTick(ErrorType.newInstance(httpStatusCode, failureType.getDetailFailDesc()));
						super.failed(failureType, httpStatusCode, message);
						if (!TextUtils.isEmpty(message)) {
							ToastUtils.show(message);
						} else {
							ToastUtils.show("\u83b7\u53d6\u9644\u8fd1\u7684\u5ba2\u6237\u5217\u8868\u5931\u8d25");
						}
						// The flag is set on failure too, so the join still completes and the list
						// is rebuilt from the previous nearby data.
						nearbyLoaded = true;
						if (myLoaded) {
							updateList(0, false);
						}
					}
				}
		);
	}

	/**
	 * loadType 0 replaces myCustomers and ends a pull refresh; 1 appends a page and ends
	 * load-more. The parameter pageIndex hides the field, so the field is reached through
	 * SelectSingleCustomerWithAddrFrag.this.
	 */
	private void loadMyCustomers(final int loadType, int pageIndex) {
		AssociateCustomerService.getFCustomersEx(
				0,
				7,
				0,
				keyword, //关键字
				pageIndex, //页数
				pageSize, //每一页的数量
				"",
				geo, //地理坐标
				new WebApiExecutionCallback<GetFCustomersExResult>() {
					@Override
					public void completed(Date time, GetFCustomersExResult result) {
						handleMyResult(time, result);
					}

					public TypeReference<WebApiResponse<GetFCustomersExResult>> getTypeReference() {
						return new TypeReference<WebApiResponse<GetFCustomersExResult>>() {
						};
					}

					@Override
					public Class<GetFCustomersExResult> getTypeReferenceFHE() {
						return GetFCustomersExResult.class;
					}

					public void handleMyResult(Date time, GetFCustomersExResult result) {
						if (result != null) {
							if (loadType == 0) {
								myCustomers = result.customerList;
								// Reset so the increment below leaves 2: a refresh fetches page 1
								// and the next onLoadMore asks for page 2.
								SelectSingleCustomerWithAddrFrag.this.pageIndex = 1;
							} else {
								myCustomers.addAll(result.customerList);
							}
							// Example with pageSize 20: 20 rows gives hasMore true, 13 rows gives
							// false.
							hasMore = result.customerList.size() >= pageSize;
							SelectSingleCustomerWithAddrFrag.this.pageIndex++;
						} else {
							hasMore = false;
						}
						myLoaded = true;
						if (nearbyLoaded) {
							updateList(loadType, true);
						}
					}

					@Override
					public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
						super.failed(failureType, httpStatusCode, message);
						if (!TextUtils.isEmpty(message)) {
							ToastUtils.show(message);
						} else {
							ToastUtils.show("\u83b7\u53d6\u6211\u7684\u5ba2\u6237\u5217\u8868\u5931\u8d25");
						}
						// A failed page stops further load-more until the next refresh or search.
						hasMore = false;
						myLoaded = true;
						if (nearbyLoaded) {
							updateList(loadType, false);
						}
					}
				}
		);
	}

	/**
	 * Stops the spinner that matches loadType, then rebuilds displayList. A header row with type 1
	 * comes before any nearby customers, and outside search mode a header row with type 2 comes
	 * before my customers. Example outside search mode: 2 nearby and 3 of mine gives 7 rows.
	 * Search and load-more do not reload nearbyCustomers, so the nearby section shows what the
	 * last refresh fetched.
	 */
	private void updateList(int loadType, boolean success) {
		if (loadType == 0) {
			stopRefresh(success);
		} else {
			stopLoadMore();
		}

		// The same list instance is cleared and refilled on each rebuild, then handed to the
		// adapter again.
		displayList.clear();
		if (nearbyCustomers.size() > 0) {
			CustomerAddressInfo nearbyTag = new CustomerAddressInfo();
			nearbyTag.type = 1;
			displayList.add(nearbyTag);
			displayList.addAll(nearbyCustomers);
		}
		if (myCustomers.size() > 0) {
			if (!searchMode) {
				CustomerAddressInfo nearbyTag = new CustomerAddressInfo();
				nearbyTag.type = 2;
				displayList.add(nearbyTag);
			}
			displayList.addAll(myCustomers);
		}

		adapter.setCustomers(displayList);
		adapter.notifyDataSetChanged();

		refreshView();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Without a location no request is made; the spinner is stopped and the view refreshed
		// with the data it already has.
		if (!locationAvailable) {
			ToastUtils.show("\u7531\u4e8e\u5b9a\u4f4d\u95ee\u9898\uff0c\u65e0\u6cd5\u83b7\u53d6\u5ba2\u6237\u4fe1\u606f");
			stopRefresh();
			refreshView();
		} else {
			// Both flags are cleared before both requests start, so only the later callback builds
			// the list.
			nearbyLoaded = false;
			myLoaded = false;
			loadNearbyCustomers();
			loadMyCustomers(0, 1);
		}
	}

	@Override
	public void onLoadMore() {
		// Nearby is not refetched when paging, so its half of the join is marked done up front.
		nearbyLoaded = true;
		myLoaded = false;
		loadMyCustomers(1, pageIndex);
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public boolean canLoadMore() {
		return hasMore;
	}

	@Override
	public void search(String keyword) {
		// Outside search mode the keyword is ignored. In search mode only my customers are
		// reloaded from page 1 with the new keyword.
		if (searchMode) {
			this.keyword = keyword;
			pageIndex = 1;
			if (!locationAvailable) {
				ToastUtils.show("\u7531\u4e8e\u5b9a\u4f4d\u95ee\u9898\uff0c\u65e0\u6cd5\u83b7\u53d6\u5ba2\u6237\u4fe1\u606f");
				stopRefresh();
				refreshView();
			} else {
				nearbyLoaded = true;
				myLoaded = false;
				loadMyCustomers(0, 1);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Balances the registration made in onAttach.
		SingleCustomerPicker.unregisterObserver(dataObserver);
	}

	@Override
	public void clear() {
		if (null != adapter) {
			// Only the adapter gets a new empty list; the fragment's own lists keep their data
			// until the next load.
			adapter.setCustomers(new ArrayList<CustomerAddressInfo>());
		}
	}
}
