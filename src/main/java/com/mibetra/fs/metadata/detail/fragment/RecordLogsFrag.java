/*
 * Shows the operation logs of one data record as a paged timeline. apiName and dataId come from
 * the arguments set in newInstance. onRefresh fetches the first 20 logs, and onLoadMore fetches 20
 * more using the last item's time as the cursor. RefreshInfosManager keeps the loaded items, and
 * after each success the adapter is reset from its list. Tapping an item opens the snapshot screen
 * for that log.
 */
package com.mibetra.fs.metadata.detail.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.bpm.adapters.TimeLineAdapter;
import com.mibetra.fs.bpm.adapters.TimeLineItem;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.RecordLog;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.MetaDataSnapShotAct;
import com.sybefen.cmviews.custom_fragment.StickyListHeadersListFrag;
import com.sybefen.fscommon.util.RefreshInfosManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录日志界面
 */
public class RecordLogsFrag extends StickyListHeadersListFrag {
    /**
     * Read from the arguments in initContent and sent with every log request.
     */
    String apiName;
    String dataId;

    /**
     * Holds the loaded timeline items. The page count set in onListReady matches the 20 logs asked
     * for per request.
     */
    private RefreshInfosManager<TimeLineItem> infoManager = new RefreshInfosManager<>();

    public static RecordLogsFrag newInstance(String apiName, String dataId) {
        RecordLogsFrag frag = new RecordLogsFrag();
        Bundle args = new Bundle();
        args.putString("api_name", apiName);
        args.putString("data_id", dataId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // getArguments must not be null here, which holds when the fragment is built by
        // newInstance.
        apiName = getArguments().getString("api_name");
        dataId = getArguments().getString("data_id");
    }

    private TimeLineAdapter adapter;

    @Override
    protected void onListReady() {
        super.onListReady();

        adapter = new TimeLineAdapter(fragmentActivity);
        adapter.setOnContentClickListener(new TimeLineAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(int groupPosition, final TimeLineItem timeLineItem) {
                // The cast holds because toTimeLineItem stores the RecordLog in data.
                RecordLog recordLog = (RecordLog) timeLineItem.data;
                startActivity(MetaDataSnapShotAct.getIntent(fragmentActivity, apiName, recordLog.logID));
            }
        });

        infoManager.setPageCount(20);

        setAdapter(adapter);
        // A selector of color 0 is fully transparent, so tapped rows get no highlight.
        getListView().setSelector(new ColorDrawable(0));
    }

    @Override
    public void onRefresh() {
        // A time of 0 asks for the first page.
        MetaDataRepository.getInstance().getRecordLogs(apiName, dataId, 20, 0, new MetaDataSource.GetRecordLogsCallBack() {
            @Override
            public void onSuccess(List<RecordLog> recordLogs, int total) {
                // setInfos replaces everything held before, so a refresh starts the list over.
                infoManager.setInfos(toTimeLineItems(recordLogs));
                refreshSucceeded();
            }

            @Override
            public void onFailure(String errMsg) {
                showRefreshError(errMsg);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The oldest loaded operation time is the cursor. With no items it falls back to 0, the
        // same cursor a refresh uses.
        TimeLineItem item = infoManager.getLastInfo();
        long operationTime = item == null ? 0 : item.time;
        MetaDataRepository.getInstance().getRecordLogs(apiName, dataId, 20, operationTime, new MetaDataSource.GetRecordLogsCallBack() {
            @Override
            public void onSuccess(List<RecordLog> recordLogs, int total) {
                // The new page goes to setCacheInfos, and refreshSucceeded's sibling
                // loadMoreSucceeded then resets the adapter from getInfos.
                infoManager.setCacheInfos(toTimeLineItems(recordLogs));
                loadMoreSucceeded();
            }

            @Override
            public void onFailure(String errMsg) {
                showLoadMoreError(errMsg);
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return infoManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return infoManager.haveMoreInfos();
    }

    public void refreshSucceeded() {
        adapter.setItems(infoManager.getInfos());
        stopRefresh(true);
        refreshView();
    }

    public void showRefreshError(String msg) {
        stopRefresh();
        // An empty server message falls back to a fixed text.
        ToastUtils.show(TextUtils.isEmpty(msg) ? "刷新失败" : msg
        );
    }

    public void loadMoreSucceeded() {
        adapter.setItems(infoManager.getInfos());
        stopLoadMore();
        refreshView();
        ToastUtils.show("加载更多成功");
    }

    public void showLoadMoreError(String msg) {
        stopLoadMore();
        ToastUtils.show(
                TextUtils.isEmpty(msg) ? "加载更多失败" : msg);
    }

    /**
     * Null input gives null. Null logs are dropped, so the result can be shorter than the input.
     */
    List<TimeLineItem> toTimeLineItems(List<RecordLog> recordLogs) {
        if (recordLogs == null) {
            return null;
        }
        List<TimeLineItem> datas = new ArrayList<>(recordLogs.size());
        for (RecordLog item : recordLogs) {
            TimeLineItem data = toTimeLineItem(item);
            if (data == null) {
                continue;
            }
            datas.add(data);
        }
        return datas;
    }

    TimeLineItem toTimeLineItem(RecordLog recordLog) {
        if (recordLog == null) {
            return null;
        }
        TimeLineItem item = new TimeLineItem();
        item.data = recordLog;
        // Only logs of snapshot type SNAP_TYPE_SHOW can be selected.
        item.selectable = recordLog.snapShotType == RecordLog.SNAP_TYPE_SHOW;
        item.content = recordLog.logMsg;
        item.time = recordLog.operationTime;
        // Without an owner, name and status stay unset. status carries the owner's employee ID.
        if (recordLog.owner != null) {
            item.name = recordLog.owner.mName;
            item.status = recordLog.owner.mEmployeeID;
        }
        return item;
    }
}
