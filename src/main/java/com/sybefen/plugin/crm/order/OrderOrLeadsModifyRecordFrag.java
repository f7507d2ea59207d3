/*
 * Lists the modification log of one order or leads record as a timeline with paged loading. The
 * record id and type come from the fragment arguments. onRefresh fetches the first page from time
 * 0, and onLoadMore fetches the next page using the createTime of the last loaded entry as its
 * starting time. Results go into a RefreshInfosManager, and updateTimeLineItems rebuilds every
 * adapter item from the manager's list before the view refreshes; isEmpty and canLoadMore read the
 * same manager.
 */
package com.sybefen.plugin.crm.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.StickyListHeadersListFrag;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineAdapter;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineItem;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;
import com.sybefen.plugin.crm.leads.beans.ModifyLogInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 通用的修改记录 列表页
 */


public class OrderOrLeadsModifyRecordFrag extends StickyListHeadersListFrag {

    private int serviceObjectTypeValue;
    private String orderOrLeadsId;
    private TimeLineAdapter timeLineAdapter;
    private ServiceObjectType serviceObjectType;

    /**
     * Used as the page size in both requests and set on the manager in the constructor, so the two
     * stay equal.
     */
    final private int pageCount = 20;
    private RefreshInfosManager<ModifyLogInfo> refreshInfosManager = new RefreshInfosManager<>();

    public OrderOrLeadsModifyRecordFrag() {
        refreshInfosManager.setPageCount(pageCount);
    }


    /**
     * These argument keys must match the ones initContent reads back.
     */
    public static OrderOrLeadsModifyRecordFrag newInstance(String id, int serviceObjectTypeValue) {
        final Bundle args = new Bundle();
        final OrderOrLeadsModifyRecordFrag frag = new OrderOrLeadsModifyRecordFrag();
        args.putString("orderOrLeadsId", id);
        args.putInt("serviceObjectTypeValue", serviceObjectTypeValue);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Without arguments the id stays null and the type fields keep their defaults; valueOf
        // turns the stored int back into the enum passed to the service calls.
        if (getArguments() != null) {
            orderOrLeadsId = getArguments().getString("orderOrLeadsId");
            serviceObjectTypeValue = getArguments().getInt("serviceObjectTypeValue");
            serviceObjectType = ServiceObjectType.valueOf(serviceObjectTypeValue);
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // The adapter is created here, so updateTimeLineItems relies on onListReady having run
        // before any result arrives.
        timeLineAdapter = new TimeLineAdapter(fragmentActivity);
        setAdapter(timeLineAdapter);
        getStickyListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, 0, 0, FSScreen.dip2px(fragmentActivity, 12.0F));
    }

    @Override
    public void onRefresh() {
        // A refresh always starts from time 0 with one full page; on failure the toast is shown
        // and stopRefresh(false) ends the refresh as unsuccessful.
        CrmCommonService.getModifyLogList(orderOrLeadsId, 0L, pageCount, serviceObjectType, new WebApiExecutionCallbackWrapper<GetModifyLogListResult>(GetModifyLogListResult.class) {
            @Override
            public void showToast(String toast) {
                ToastUtils.show(toast);
                stopRefresh(false);
            }

            @Override
            public void handleResult(GetModifyLogListResult result) {
                stopRefresh(true);
                refreshInfosManager.setInfos(result.modifyLogList);
                updateTimeLineItems();
                refreshView();
            }
        });
    }

    /**
     * Rebuilds the whole item list on each call rather than appending. Each log entry's employee
     * name and id, createTime and description become one TimeLineItem. With no entries the adapter
     * receives an empty list.
     */
    private void updateTimeLineItems() {

        List<TimeLineItem> items = new ArrayList<>();

        if (refreshInfosManager.getInfosSize() > 0) {
            for (ModifyLogInfo info : refreshInfosManager.getInfos()) {
                TimeLineItem item = new TimeLineItem();
                item.name = info.employee.mName;
                item.time = info.createTime;
                item.relatedId = info.employee.mEmployeeID;
                item.content = new SpannableString(info.description);
                items.add(item);
            }
        }

        timeLineAdapter.setItems(items);
    }


    @Override
    public void onLoadMore() {
        final ModifyLogInfo logInfo = refreshInfosManager.getLastInfo();
        // With nothing loaded the starting time falls back to 0, the same as a refresh; otherwise
        // the last entry's createTime, for example 1500, is sent as the starting time.
        long nextTime = logInfo == null ? 0 : logInfo.createTime;
        CrmCommonService.getModifyLogList(orderOrLeadsId, nextTime, pageCount, serviceObjectType, new WebApiExecutionCallbackWrapper<GetModifyLogListResult>(GetModifyLogListResult.class) {
            @Override
            public void showToast(String toast) {
                ToastUtils.show(toast);
                stopLoadMore();
            }

            @Override
            public void handleResult(GetModifyLogListResult result) {
                stopLoadMore();
                // Load-more results go through setCacheInfos instead of setInfos; the rebuilt
                // timeline then shows whatever getInfos returns.
                refreshInfosManager.setCacheInfos(result.modifyLogList);
                updateTimeLineItems();
                refreshView();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return refreshInfosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return refreshInfosManager.haveMoreInfos();
    }

}
