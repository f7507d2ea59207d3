/*
 * Wraps two LeadsService list calls, one for a pool's clues and one for the general clue list.
 * Each wrapper turns a non-null result into LeadsEntityWrapper objects. It stores them in
 * DataManager's leads cache only for the first page with an empty search, then passes the raw
 * result to the caller's callback. Failures are passed on unchanged. A null result is neither
 * cached nor passed on, so the caller gets neither completed nor failed.
 */
package com.sybefen.plugin.crm.leads.api;

import android.text.TextUtils;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.leads.LeadsDataManager;
import com.sybefen.plugin.crm.leads.beans.GetAllSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;

import java.util.Date;
import java.util.List;

public class LeadsUtil {
    /**
     * Both four-entry label arrays are index-aligned and differ only in their first label.
     */
    public static String[] LEADS_STATUS_NAMES = { "待处理", "超时", "已处理", "已转客户" };
    public static String[] POOL_LEADS_STATUS_NAMES = { "未分配", "超时", "已处理", "已转客户" };

    /**
     * An upToMark of 0 marks the first page. The cache key uses true and the pool id, which keeps
     * each pool's entry apart from the general list's key.
     */
    public static void loadPoolClues (final LeadsPoolBaseInfo poolInfo, final String moduleName, final long upToMark, int pageSize, final String searchName, int orderByType, List<FilterConditionInfo> conds, final WebApiExecutionCallback<GetAllSalesClueListResult> callback) { LeadsService.getAllSalesClueList(moduleName, pageSize, upToMark, poolInfo.mPoolId, searchName, orderByType, conds, new WebApiExecutionCallback<GetAllSalesClueListResult>() {
        public void completed(Date time, GetAllSalesClueListResult result)
        {
            handleResult(time, result);
        }


        public TypeReference<WebApiResponse<GetAllSalesClueListResult>> getTypeReference()
        {
            return new TypeReference<WebApiResponse<GetAllSalesClueListResult>>() {};
        }


        public Class<GetAllSalesClueListResult> getTypeReferenceFHE()
        {
            return GetAllSalesClueListResult.class;
        }


        public void failed(WebApiFailureType failureType, int httpCode, String errorMessage)
        {
            if (callback != null) {
                callback.failed(failureType, httpCode, errorMessage);
            }
        }


        public void handleResult(Date time, GetAllSalesClueListResult result)
        {
            if (result != null) {
                // The wrappers feed only the cache; the callback receives the raw result.
                List<LeadsEntityWrapper> wrappers = LeadsEntityWrapper.createFromLeadsBeans(result.salesClues);
                // only the unfiltered first page is cached
                if ((TextUtils.isEmpty(searchName)) && (upToMark == 0L)) {
                    DataManager.getInstance().getLeadsCache().put(LeadsDataManager.buildCacheKey(true, poolInfo.mPoolId, moduleName, searchName), wrappers);
                }
                if (callback != null) {
                    callback.completed(time, result);


                }

            }

        }

    }); }


    /**
     * Same flow as loadPoolClues, without a pool. stFilterType, searchType, orderByType and the
     * filter conditions go to the service but not into the cache key, so first-page loads that
     * differ only in these write under the same key.
     */
    public static void loadClues (final String moduleName, final long upToMark, int pageSize, final String searchName, int orderByType, int stFilterType, int searchType, List<FilterConditionInfo> conds, final WebApiExecutionCallback<GetSalesClueListResult> callback) {
        LeadsService.getSalesClueList(moduleName, pageSize, upToMark, searchName, orderByType, stFilterType, searchType, conds, new WebApiExecutionCallback<GetSalesClueListResult>() {
            public void completed(Date time, GetSalesClueListResult result)
            {
                handleResult(time, result);
            }


            public TypeReference<WebApiResponse<GetSalesClueListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetSalesClueListResult>>() {};


            }


            public Class<GetSalesClueListResult> getTypeReferenceFHE()
            {
                return GetSalesClueListResult.class;


            }


            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage)
            {
                if (callback != null) {
                    callback.failed(failureType, httpCode, errorMessage);


                }

            }


            public void handleResult(Date time, GetSalesClueListResult result) {
                if (result != null) {
                    List<LeadsEntityWrapper> wrappers = LeadsEntityWrapper.createFromLeadsBeans(result.salesClues);
                    // only the unfiltered first page is cached
                    if ((TextUtils.isEmpty(searchName)) && (upToMark == 0L)) {
                        // The false flag and null pool id give the general list its own key,
                        // separate from every pool's key.
                        DataManager.getInstance().getLeadsCache().put(LeadsDataManager.buildCacheKey(false, null, moduleName, searchName), wrappers);
                    }
                    if (callback != null) {
                        callback.completed(time, result);
                    }
                }
            }
        });
    }
}
