/*
 * Shows a paged list of opportunities whose stage changed within a time range for one data id.
 * newInstance stores the parameters in a Bundle, onAttach reads them back and creates the adapter,
 * and onActivityCreated opens the detail screen when a row is clicked. Both refresh and load-more
 * go through loadPage: refresh sends 0 as the cursor, and load-more sends the update time of the
 * last shown row. The response callback replaces or appends the list, recomputes hasMore and
 * clears the two in-flight flags. Update and delete opportunity events trigger a reload.
 */
package com.sybefen.plugin.crm.opportunity.monthreport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.crm_home.adapter.CrmOpportunityAdapter;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityChangeStageListResult;
import com.sybefen.plugin.crm.opportunity.event.DeleteOpportunityMsg;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityMsg;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度报表 -- 阶段变更销售机会
 */

public class StageChangedOpportunityFrag extends XListFragment {
	// region 传入参数
	private int dataId;
	private int dataIdType;
	/**
	 * Sent with every request, and also the threshold for paging: a page with fewer rows than this
	 * ends load-more.
	 */
	private int pageSize;
	//起始时间
	private long startTime;
	//结束时间
	private long endTime;
	// endregion
	
	// region View
	private List<OpportunityInfo> opportunities;
	/**
	 * The full list handed to the adapter, replaced by a first-page response and appended to by a
	 * load-more response.
	 */
	private CrmOpportunityAdapter opportunityAdapter;
	// endregion
	
	// region 分页
	private boolean hasMore = true;//判断是否有更多数据
	/**
	 * Together with loadingMore, blocks a repeat request of the same kind until a callback clears
	 * both flags.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	// endregion
	
	
	// region 初始化相关
	public static final StageChangedOpportunityFrag newInstance(int dataId, int dataIdType,
	                                                            int pageSize, long startTime, long endTime) {
		StageChangedOpportunityFrag fragment = new StageChangedOpportunityFrag();
		
		// Parameters go into the arguments Bundle rather than fields, so readArguments can restore
		// them when the framework recreates the fragment.
		Bundle bundle = new Bundle();
		bundle.putInt("data_id",dataId);
		bundle.putInt("data_id_type",dataIdType);
		bundle.putInt("page_size",pageSize);
		bundle.putLong("start_time",startTime);
		bundle.putLong("end_time",endTime);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Assumes the host is a FragmentActivity. readArguments dereferences getArguments(), so
		// the fragment has to be built through newInstance.
		fragmentActivity = (FragmentActivity)activity;
		readArguments(getArguments());
		opportunityAdapter = new CrmOpportunityAdapter(fragmentActivity);
		// The adapter exists from attach onwards, so isEmpty and loadMore can call it before any
		// data arrives.
		setAdapter(opportunityAdapter);
	}
	
	private void readArguments(Bundle data) {
		// A missing key reads as 0, the Bundle default.
		dataId = data.getInt("data_id");
		dataIdType = data.getInt("data_id_type");
		pageSize = data.getInt("page_size");
		startTime = data.getLong("start_time");
		endTime = data.getLong("end_time");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OpportunityInfo info = (OpportunityInfo)parent.getItemAtPosition(position);
				// A position without an OpportunityInfo behind it opens nothing.
				if(info != null){
					startActivity(OpportunityDetailAct.getIntent(fragmentActivity,info.mOpportunityID));
				}
			}
		});
	}
	// endregion
	
	// region 重实现方法
	public void refresh() {
		// The refreshing flag blocks a second refresh while one is in flight; the request's
		// callbacks clear it, on success or failure.
		if(!refreshing){
			refreshing = true;
			// An updateTime of 0 tells handleResult that this is a first page, so it replaces the
			// list instead of appending to it.
			loadPage(0);
		}
	}
	
	private void loadMore() {
		if(!loadingMore){
			loadingMore = true;
			// The cursor is the mUpdateTime of the last row. With an empty adapter it stays 0, and
			// the response is then treated as a first page.
			long updateTime = 0;
			if(!opportunityAdapter.isEmpty()) {
				updateTime = opportunityAdapter.getOpportunity(opportunityAdapter.getCount()-1).mUpdateTime;
			}
			loadPage(updateTime);
		}
	}
	// endregion
	
	// region 其它方法
	private void loadPage(final long updateTime){
		OpportunityService.getOpportunityChangeStageList(dataId, dataIdType, pageSize, updateTime, startTime, endTime,
				new WebApiExecutionCallbackWrapper<GetOpportunityChangeStageListResult>(GetOpportunityChangeStageListResult.class) {
					@Override
					public void showToast(String msg) {
						ToastUtils.show(msg);
					}
					
					@Override
					public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
						super.failed(failureType, httpStatusCode, message);
						// Both indicators are stopped whatever started the request; hasMore keeps
						// its previous value.
						stopRefresh(false);
						stopLoadMore();
						loadingMore = false;
						refreshing = false;
					}
					
					@Override
					public void handleResult(GetOpportunityChangeStageListResult result) {
						if (result != null) {
							// A null list empties a first-page load, keeps the shown pages on a load-more, and ends paging.
							if (result.opportunityList == null) {
								if (updateTime == 0) {
									// A fresh empty list, so a first page with no data clears rows
									// shown earlier.
									opportunities = new ArrayList<>();
								}
								hasMore = false;
							} else {
								if (updateTime == 0) {
									opportunities = result.opportunityList;
								} else {
									opportunities.addAll(result.opportunityList);
								}
								//判断是否可以加载更多
								if (result.opportunityList.size() < pageSize) {
									hasMore = false;
								} else {
									hasMore = true;
								}
							}
							opportunityAdapter.setOpportunities(opportunities);
							// True only on this path; a failure or null result passes false.
							stopRefresh(true);
							stopLoadMore();
							loadingMore = false;
							refreshing = false;
							// Runs after the flags are cleared, so the view is redrawn with no
							// request marked in flight.
							refreshView();
						} else {
							// A null result is handled like a failure but without super.failed,
							// and the list is left untouched.
							stopRefresh(false);
							stopLoadMore();
							loadingMore = false;
							refreshing = false;
						}
					}
				});
	}
	
	@Override
	public void onRefresh() {
		refresh();
	}
	
	@Override
	public void onLoadMore() {
		loadMore();
	}
	
	@Override
	public boolean isEmpty() {
		return opportunityAdapter.isEmpty();
	}
	
	@Override
	public boolean canLoadMore() {
		// Read by the superclass to decide whether load-more is offered.
		return hasMore;//有更多就可以开启加载
	}
	// endregion
	
	public void setTimeRange(long startTime, long endTime) {
		// Only later loadPage calls use the new range; rows already shown stay until the next
		// refresh.
		this.startTime = startTime;
		this.endTime = endTime;
	}
	
	@Override
	protected List<ISubscriber> createSubscribers() {
		// Extends the superclass's subscriber list instead of replacing it.
		List<ISubscriber> subscribers = super.createSubscribers();
		MainSubscriber mainSubscriber1 = new MainSubscriber<UpdateOpportunityMsg>() {
			@Override
			public void onEventMainThread(UpdateOpportunityMsg data) {
				// Any update or delete event reloads through startRefresh, which drops pages
				// loaded earlier.
				startRefresh();
			}
		};
		MainSubscriber mainSubscriber2 = new MainSubscriber<DeleteOpportunityMsg>() {
			@Override
			public void onEventMainThread(DeleteOpportunityMsg data) {
				startRefresh();
			}
		};
		subscribers.add(mainSubscriber1);
		subscribers.add(mainSubscriber2);
		return subscribers;
	}
	
}
