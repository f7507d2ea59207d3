/*
 * Timeline of a workflow instance's task log entries. initContent reads the instance id from the
 * arguments and creates a BpmLogPresenter; each refresh calls presenter.loadLogs, and the
 * presenter answers through showLogs(success, logs). Successful results are stored in a
 * RefreshInfosManager and converted into TimeLineItem rows for the TimeLineAdapter, while failures
 * only stop the refresh. There is no paging: onLoadMore is empty and canLoadMore is false.
 */
package com.mibetra.fs.bpm.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.bpm.adapters.TimeLineAdapter;
import com.mibetra.fs.bpm.adapters.TimeLineItem;
import com.mibetra.fs.bpm.beans.ExecutionTypeEnum;
import com.mibetra.fs.bpm.beans.MTaskLog;
import com.mibetra.fs.bpm.contracts.BpmLogContract;
import com.mibetra.fs.bpm.presenters.BpmLogPresenter;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.utils.ContactUtils;
import com.sybefen.cmviews.custom_fragment.StickyListHeadersListFrag;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹/日志列表
 */

public class BpmLogFragment extends StickyListHeadersListFrag implements BpmLogContract.View {
    private BpmLogContract.Presenter presenter;
    /**
     * Created at declaration so isEmpty can be answered before any load.
     */
    private RefreshInfosManager<MTaskLog> logs = new RefreshInfosManager<>();
    private String instanceId;
    private TimeLineAdapter adapter;

    @Override
    public void setPresenter(BpmLogContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * 创建实例
     *
     * @param objectId 流程实例ID
     */
    public static BpmLogFragment newInstance(String objectId) {
        BpmLogFragment fragment = new BpmLogFragment();
        Bundle data = new Bundle();
        data.putString("instance_id_key", objectId);
        // refresh_now is always true for the log list, unlike BpmListFragment where the caller
        // chooses.
        data.putBoolean("refresh_now", true);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (null != getArguments()) {
            instanceId = getArguments().getString("instance_id_key");
        }
        // The presenter is created after the id is read; the id stays null when there are no
        // arguments.
        presenter = new BpmLogPresenter(this, instanceId);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // The adapter exists only after onListReady, and updateAdapter writes to it.
        adapter = new TimeLineAdapter(fragmentActivity);
        setAdapter(adapter);
        // 去掉点击的背景：
        getStickyListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onRefresh() {
        // Null check guards a refresh before initContent has created the presenter.
        if (null != presenter) {
            presenter.loadLogs();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 将日志转换为时间轴条目并更新适配器
     */
    private void updateAdapter() {
        List<TimeLineItem> items = new ArrayList<>();
        // With no logs the adapter still receives an empty list, which clears any earlier rows.
        if (logs.getInfosSize() > 0) {
            for (MTaskLog item : logs.getInfos()) {
                TimeLineItem timeLineItem = new TimeLineItem();
                // End entries get no name; other entries parse the assigner id to an int and look
                // up the user name through ContactUtils.
                if (!item.isEnd()) {
                    timeLineItem.name = ContactUtils.getUserName(ReflectXUtils.parseInt(item
                            .getAssignerId()));
                }
                timeLineItem.time = item.getTime();
                timeLineItem.content = item.getTaskName();
                timeLineItem.contentDes = item.getPreName();
                // The opinion is shown only for entries whose execution type equals the approve
                // constant's name.
                if (!TextUtils.isEmpty(item.getExecutionType()) && ExecutionTypeEnum
                        .approve.name().equals(item.getExecutionType())) {
                    timeLineItem.extraContent = item.getOpinion();
                }
                items.add(timeLineItem);
            }
        }
        adapter.setItems(items);
    }

    /**
     * 展现列表
     */
    public void showLogs(List<MTaskLog> list) {
        // Store first, then rebuild the adapter, then stop the refresh and refresh the view, so
        // isEmpty already sees the new count.
        logs.setInfos(list);
        updateAdapter();
        stopRefresh(true);
        refreshView();
    }

    /**
     * 加载失败时结束刷新
     */
    public void refreshFailed() {
        stopRefresh(false);
    }

    /**
     * 判断是否为空
     */
    @Override
    public boolean isEmpty() {
        return logs.getInfosSize() == 0;
    }

    /**
     * 是否可以加载更多
     */
    @Override
    public boolean canLoadMore() {
        return false;
    }

    /**
     * 绑定Presenter
     */
    public void bindPresenter(BpmLogContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 展现日志列表
     */
    @Override
    public void showLogs(boolean success, List<MTaskLog> logs) {
        // Answers arriving after the fragment is inactive are dropped, failures included.
        if (isActive()) {
            if (success) {
                showLogs(logs);
            } else {
                refreshFailed();
            }
        }
    }
}
