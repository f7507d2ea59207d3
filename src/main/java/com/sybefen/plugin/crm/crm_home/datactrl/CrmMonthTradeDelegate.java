/*
 * Loads pages of trade detail records for one entity, narrowed by filterId, within a time range.
 * refresh restarts at cursor 0 and replaces the list, while loadMore continues from the last
 * item's time and appends; both go through loadData. Each response is merged into the shared
 * dataList and shown through a lazily built SmartCardDetailAdapter. It is then summed up in a
 * reused ResultInfo that is sent to requestListener.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoSubResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageTradeInfo;
import com.sybefen.plugin.crm.crm_sub_page.adapter.SmartCardDetailAdapter;

import java.util.Date;
import java.util.List;

/**
 * des:成交明细总汇数据加载控制者
 */
public class CrmMonthTradeDelegate extends CrmSubDelegateBase {

    /**
     * Cursor 0 with isRefresh true replaces whatever dataList held.
     */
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

    /**
     * Requests ten records after fromTime. When the page is empty, fromTime goes back out as
     * lastTime, so the cursor stays where it was.
     */
    void loadData(final boolean isRefresh, final long fromTime) {
        WebApiExecutionCallback loadCallback = new WebApiExecutionCallback<GetTradeInfoSubResult>() {

            @Override
            public void completed(Date expirationTime, GetTradeInfoSubResult tradeInfo) {
                onResultReceived(expirationTime, tradeInfo);
            }

            public TypeReference<WebApiResponse<GetTradeInfoSubResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetTradeInfoSubResult>>() {
                };
            }

            public void onResultReceived(Date expirationTime, GetTradeInfoSubResult tradeInfo) {
                String summary = "";
                int totleCount = 0;
                // 无数据时保留请求时的fromTime
                long newTime = fromTime;

                // A null result still reports SUCCESS with count 0 and an empty summary.
                if (tradeInfo != null) {
                    if (dataList == null) {
                        dataList = tradeInfo.getList();
                    } else {
                        // On load-more, a null page leaves dataList untouched instead of reaching
                        // addAll.
                        if (isRefresh) {
                            dataList = tradeInfo.getList();
                        } else if (tradeInfo.getList() != null) {
                            dataList.addAll(tradeInfo.getList());
                        }
                    }
                    if (adapter == null) {
                        // Built once and reused; context must be an Activity for the cast.
                        adapter = new SmartCardDetailAdapter(requestType, (Activity) context);
                        ((SmartCardDetailAdapter) adapter).setData(dataList, 0);
                    } else {
                        ((SmartCardDetailAdapter) adapter).setData(dataList, 0);
                    }
                    // The count arrives as a string and must be a decimal integer for parseInt; an
                    // empty or null string leaves the count at 0.
                    if (!TextUtils.isEmpty(tradeInfo.mTotleCount)) {
                        totleCount = Integer.parseInt(tradeInfo.mTotleCount);
                    }
                    // The raw string is passed on as it is, so "0" yields an empty summary.
                    summary = buildSummaryText(tradeInfo.mTotleCount, tradeInfo.mTotleMoney);
                    List<HomePageTradeInfo> list = tradeInfo.getList();
                    if (list != null && !list.isEmpty()) {
                        // The paging cursor is the creation time of the last item in this page.
                        newTime = list.get(list.size() - 1).mCreateTime;
                    }
                }

                if (resultInfo == null) {
                    resultInfo = new ResultInfo();
                }
                resultInfo.lastTime = newTime;
                resultInfo.status = ICrmExecRequstHelper.SUCCESS;
                resultInfo.count = totleCount;
                resultInfo.adapter = adapter;
                resultInfo.summary = summary;
                if (requestListener != null) {
                    requestListener.exeDone(resultInfo);
                }
            }

            @Override
            public Class<GetTradeInfoSubResult> getTypeReferenceFHE() {
                return GetTradeInfoSubResult.class;
            }

            // Failure hands the listener null, not a ResultInfo, then shows the message as a toast
            // when one is given.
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

        // Page size is fixed at 10, and startTime and endTime come from setTimeRange or the base
        // defaults.
        HomePageService.fetchTradeInfoSub(this.entityId, this.filterId, 10, fromTime, this.scopeId, startTime, endTime, loadCallback);

    }

}
