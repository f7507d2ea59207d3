/*
 * Loads pages of trade or payment records for one entity within a time range and feeds them to a
 * detail list. refresh and loadMore both go through loadData, which asks the service for ten
 * records starting at a time cursor. It merges that page into the shared dataList, binds it to a
 * lazily created SmartCardDetailAdapter and hands a reused ResultInfo to requestListener. The
 * caller passes the cursor returned in ResultInfo.lastTime back into loadMore to get the next
 * page.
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
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoTradeResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageTradeInfo;
import com.sybefen.plugin.crm.crm_sub_page.adapter.SmartCardDetailAdapter;

import java.util.Date;
import java.util.List;

/**
 * des:业绩数据加载控制者
 */
public class CrmMonthTargetTradeDelegate extends CrmSubDelegateBase {

    /**
     * Starts over from cursor 0 and replaces the list; the base refresh is empty.
     */
    @Override
    public void refresh() {
        super.refresh();
        loadData(true, 0);

    }


    /**
     * Fetches the page after lastItemTime and appends it to dataList.
     */
    @Override
    public void loadMore(long lastItemTime) {
        super.loadMore(lastItemTime);
        loadData(false, lastItemTime);
    }


    /**
     * isRefresh picks replace or append, and fromTime is the paging cursor. When the page is
     * empty, fromTime is kept as lastTime.
     */
    void loadData(final boolean isRefresh, final long fromTime) {
        WebApiExecutionCallback loadCallback = new WebApiExecutionCallback<GetTotleInfoTradeResult>() {

            @Override
            public void completed(Date expirationTime, GetTotleInfoTradeResult tatol) {
                onResultReceived(expirationTime, tatol);
            }

            public TypeReference<WebApiResponse<GetTotleInfoTradeResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetTotleInfoTradeResult>>() {
                };
            }

            public void onResultReceived(Date expirationTime, GetTotleInfoTradeResult tatol) {
                String summary = "";
                // 无数据时保留请求时的fromTime
                long newTime = fromTime;
                int totleCount = 0;
                // A null body still reports SUCCESS, with count 0, an empty summary and the cursor
                // unchanged.
                if (tatol != null) {
                    // The first page is adopted as it is, even if null; later pages are appended
                    // only when non-null.
                    if (dataList == null) {
                        dataList = tatol.mHomePageTradeInfoList;
                    } else {
                        if (isRefresh) {
                            dataList = tatol.mHomePageTradeInfoList;
                        } else if (tatol.mHomePageTradeInfoList != null) {
                            dataList.addAll(tatol.mHomePageTradeInfoList);
                        }
                    }
                    // Built once and then reused; context must be an Activity or the cast throws
                    // ClassCastException.
                    if (adapter == null) {
                        adapter = new SmartCardDetailAdapter(requestType, (Activity) context);
                        ((SmartCardDetailAdapter) adapter).setData(dataList, 0);
                    } else {
                        ((SmartCardDetailAdapter) adapter).setData(dataList, 0);
                    }
                    totleCount = tatol.mTotleCount;
                    // A count of 0 becomes "0", for which buildSummaryText returns an empty
                    // string.
                    summary = buildSummaryText(tatol.mTotleCount + "", tatol.mTotleMoney);
                    List<HomePageTradeInfo> list = tatol.mHomePageTradeInfoList;
                    // The last item's creation time becomes the next cursor; e.g. a page ending at
                    // mCreateTime 1500 returns lastTime 1500.
                    if (list != null && !list.isEmpty()) {
                        newTime = list.get(list.size() - 1).mCreateTime;
                    }
                }
                // One ResultInfo is reused, so the listener gets the same object on every success.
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
            public Class<GetTotleInfoTradeResult> getTypeReferenceFHE() {
                return GetTotleInfoTradeResult.class;
            }

            // Failure reports null rather than a FAILER status, then toasts any non-empty server
            // message.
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

        // Type 14 fetches trades and type 16 fetches payments. For any other type no request is
        // sent, so requestListener is not called.
        if (requestType == 14) {
            HomePageService.fetchTotleInfoTrade(this.entityId, 10, fromTime, this.scopeId, startTime, endTime, loadCallback);
        } else if (requestType == 16) {
            HomePageService.fetchTotleInfoPayment(entityId, 10, fromTime, scopeId, startTime, endTime, loadCallback);
        }

    }
}
