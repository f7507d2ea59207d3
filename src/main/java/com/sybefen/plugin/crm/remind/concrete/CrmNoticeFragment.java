/*
 * Shows CRM notice records as a paged list of 20. onRefresh loads the first page into a
 * RemindAdapter, and onLoadMore appends the next page, starting after the createTime of the record
 * that getLastData returns. Each request's anonymous callback passes its result to a local
 * handleResult. That method updates the shared adapter and the loadingMore flag, then calls
 * onLoadFinished, whose first argument is true for refresh and false for load more. Tapping a
 * record clears its unread mark and then opens the notice detail.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.remind.adapter.RemindAdapter;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetRemindRecordListResult;
import com.sybefen.plugin.crm.remind.beans.RemindRecordInfo;

import java.util.Date;
import java.util.List;

public class CrmNoticeFragment extends BaseRemindFragment<RemindRecordInfo> {

    public static CrmNoticeFragment newInstance() {
        // No index bundle is set here, because the notice request below takes no tab flag.
        return new CrmNoticeFragment();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // onRefresh and onLoadMore cast adapter to RemindAdapter, so this method must keep
        // returning that type or those casts fail at run time.
        return new RemindAdapter(remindActivity);
    }

    @Override
    protected boolean handleItemClick(RemindRecordInfo remindRecordInfo) {
        // Returns true only when the record was unread and has just been marked read. An
        // already-read record returns false and is not changed.
        boolean b = false ;
        if (remindRecordInfo.isUnRead) {
            remindRecordInfo.isUnRead = false;
            b = true ;
        }
        return b;
    }

    @Override
    protected void afterItemClick(RemindRecordInfo remindRecordInfo) {
        CrmRemindHelper.openRemindDetail(remindActivity, remindRecordInfo);
    }

    @Override
    public void onRefresh() {
        // Count 20 with cursor 0L asks for the first page. The same 20 is the full-page threshold
        // in handleResult.
        RemindService.getRemindRecordList(20, 0L, new WebApiExecutionCallback<GetRemindRecordListResult>() {
            @Override
            public void completed(Date date, GetRemindRecordListResult result) {
                handleResult(date, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetRemindRecordListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetRemindRecordListResult>>() {};
            }

            @Override
            public Class<GetRemindRecordListResult> getTypeReferenceFHE() {
                // Both type hooks name GetRemindRecordListResult, which is the type completed
                // receives.
                return GetRemindRecordListResult.class;
            }
            public void handleResult(Date date, GetRemindRecordListResult result) {
                if (result != null) {
                    List<RemindRecordInfo> s = result.remindRecords;
                    ((RemindAdapter) adapter).setRecords(s);
                    // A full page means more may follow: 20 records set loadingMore true, and 13
                    // set it false. A null result leaves loadingMore unchanged, but the refresh
                    // still ends as successful.
                    loadingMore = s.size() >= 20;
                }
                onLoadFinished(true, true);
            }
            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String msg) {
                // The load is ended as unsuccessful before the toast, which shows msg along with a
                // fixed text for this list.
                super.failed(failureType, httpCode, msg);
                onLoadFinished(true, false);
                showToast(msg, "获取CRM通知列表失败");
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Reads createTime from getLastData, so this must run only after a page has loaded. The
        // records returned are appended rather than replacing the list.
        RemindService.getRemindRecordList(20, getLastData().createTime,
                new WebApiExecutionCallback<GetRemindRecordListResult>() {
            @Override
            public void completed(Date date, GetRemindRecordListResult result) {
                handleResult(date, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetRemindRecordListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetRemindRecordListResult>>() {};
            }

            @Override
            public Class<GetRemindRecordListResult> getTypeReferenceFHE() {
                return GetRemindRecordListResult.class;
            }
            public void handleResult(Date date, GetRemindRecordListResult result) {
                if (result != null) {
                    List<RemindRecordInfo> s = result.remindRecords;
                    ((RemindAdapter) adapter).appendRecords(s);
                    loadingMore = s.size() >= 20;
                }
                onLoadFinished(false, true);
            }
            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String msg) {
                super.failed(failureType, httpCode, msg);
                onLoadFinished(false, false);
                showToast(msg, "获取CRM通知列表失败");
            }
        });
    }
}
