/*
 * Loads pages of opportunities for one group, given by entityId, within the current month by
 * default, and shows them through a CrmOpportunityAdapter. refresh and loadMore share loadData,
 * which requests ten items after a time cursor and merges them into dataList. It then reports a
 * reused ResultInfo with an empty summary to requestListener. It also listens for
 * UpdateOpportunityMsg on the event bus and turns each one into a startEventRefresh call. For
 * this, registerEBS must run before unRegisterEB, and eventBusListener must be set while the
 * subscriber is registered.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.crm_home.adapter.CrmOpportunityAdapter;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListWithQueryResult;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityMsg;

import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * des:商机总汇数据管理
 */
public class CrmSubOpportunityDelegate extends CrmSubDelegateBase {
    /**
     * Created anew by each registerEBS call and null until then.
     */
    private MainSubscriber<UpdateOpportunityMsg> eventSubscriber;

    /**
     * Unlike the base defaults, the range starts as the local current month.
     */
    public CrmSubOpportunityDelegate() {
        super();
        autoLoad = false;
        startTime = WheelTimeUtils.getLocalCurMonthStartUnixTime();
        endTime = WheelTimeUtils.getLocalCurMonthEndUnixTime();
    }

    @Override
    public void refresh() {
        super.refresh();
        loadData(true, 0);
    }

    @Override
    public void loadMore(long lastItemTime) {
        super.loadMore(lastItemTime);
        loadData(false, lastItemTime);
    }

    @Override
    public void registerEBS() {
        registerEventBus();
    }

    @Override
    public void unRegisterEB() {
        unregisterEventBus();
    }

    private void registerEventBus() {
        eventSubscriber = new MainSubscriber<UpdateOpportunityMsg>() {
            @Override
            public void onEventMainThread(UpdateOpportunityMsg event) {
                // Runs on the main thread; eventBusListener must be non-null here, so clear it
                // only after unregistering.
                eventBusListener.startEventRefresh();
            }
        };
        eventSubscriber.register();
    }

    /**
     * Calling this before registerEventBus has set eventSubscriber throws NullPointerException.
     */
    private void unregisterEventBus() {
        eventSubscriber.unregister();
    }

    void loadData(final boolean isRefresh, final long fromTime) {
        WebApiExecutionCallback loadCallback = new WebApiExecutionCallback<GetOpportunityListWithQueryResult>() {

            @Override
            public void completed(Date expirationTime, GetOpportunityListWithQueryResult result) {
                onResultReceived(expirationTime, result);
            }

            public void onResultReceived(Date expirationTime, GetOpportunityListWithQueryResult result) {
                // Kept as lastTime when the page is empty, so the next loadMore repeats the same
                // cursor.
                long newTime = fromTime;
                int totleCount = 0;
                if (result != null) {
                    if (dataList == null) {
                        dataList = result.mOpportunityList;
                    } else {
                        // Refresh replaces the list; load-more appends only a non-null page.
                        if (isRefresh) {
                            dataList = result.mOpportunityList;
                        } else if (result.mOpportunityList != null) {
                            dataList.addAll(result.mOpportunityList);
                        }
                    }
                    if (adapter == null) {
                        // Created once and reused; context must be an Activity for the cast.
                        adapter = new CrmOpportunityAdapter((Activity) context);
                        ((CrmOpportunityAdapter) adapter).setOpportunities(dataList);
                    } else {
                        ((CrmOpportunityAdapter) adapter).setOpportunities(dataList);
                    }
                    // totleCount starts at 0, so this equals the page's mTotalCount.
                    totleCount += result.mTotalCount;
                    List<OpportunityInfo> list = result.mOpportunityList;
                    if (list != null && !list.isEmpty()) {
                        // This delegate pages by update time, not by creation time as the trade
                        // delegates do.
                        newTime = list.get(list.size() - 1).mUpdateTime;
                    }
                }

                if (resultInfo == null) {
                    resultInfo = new ResultInfo();
                }

                resultInfo.lastTime = newTime;
                resultInfo.status = ICrmExecRequstHelper.SUCCESS;
                resultInfo.count = totleCount;
                resultInfo.adapter = adapter;
                // Opportunity cards carry no header summary.
                resultInfo.summary = "";
                if (requestListener != null) {
                    requestListener.exeDone(resultInfo);
                }
            }

            public TypeReference<WebApiResponse<GetOpportunityListWithQueryResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetOpportunityListWithQueryResult>>() {
                };
            }

            @Override
            public Class<GetOpportunityListWithQueryResult> getTypeReferenceFHE() {
                return GetOpportunityListWithQueryResult.class;
            }

            // On failure the listener gets null and any non-empty message is toasted.
            @Override
            public void failed(WebApiFailureType expirationTime, int httpStatusCode, String message) {
                super.failed(expirationTime, httpStatusCode, message);
                if (requestListener != null) {
                    requestListener.exeDone(null);
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }
        };
        // The query takes a list of groups; this delegate always sends only its own entityId.
        List<Integer> groups = new ArrayList<>();
        groups.add(entityId);
        // Passes page size 10, the cursor and the current range; the two -1L arguments are passed
        // as they stand.
        OpportunityService.getOpportunityListWithQuery(10, fromTime, groups, scopeId, startTime, endTime, -1L, -1L, loadCallback);
    }

    /**
     * When autoLoad is true, the given values are discarded and the range resets to the local
     * current month; when false, they are stored. autoLoad is a boxed Boolean, so null throws
     * NullPointerException on unboxing.
     */
    @Override
    public void setTimeRange(long startTime, long endTime, Boolean autoLoad) {
        if (autoLoad) {
            this.startTime = WheelTimeUtils.getLocalCurMonthStartUnixTime();
            this.endTime = WheelTimeUtils.getLocalCurMonthEndUnixTime();
        } else {
            super.setTimeRange(startTime, endTime, autoLoad);
        }
    }
}
