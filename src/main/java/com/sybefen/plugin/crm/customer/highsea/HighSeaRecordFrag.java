/*
 * Shows the operation log of one high sea as a timeline list that can be refreshed, paged and
 * filtered. The high sea id and query info come from the newInstance arguments or from saved state
 * in initContent. onListReady then installs a TimeLineAdapter and creates and starts a
 * HighSeaRecordPresenter with them. The presenter hands LogMsg entries to update(), which turns
 * them into TimeLineItems whose content is a SpannableString with clickable links to customers. A
 * completed filter replaces the stored query, is passed to the presenter and starts a refresh;
 * while no presenter exists, refresh and load-more stop at once and the list reports neither empty
 * nor more data.
 */
package com.sybefen.plugin.crm.customer.highsea;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.custom_fragment.StickyListHeadersListFrag;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineAdapter;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineItem;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.customer.beans.LogMsg;
import com.sybefen.plugin.crm.customer.beans.MsgContent;
import com.sybefen.plugin.crm.customer.beans.ObjectSpanInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.highsea.contract.HighSeaRecordContract;
import com.sybefen.plugin.crm.customer.highsea.presenter.HighSeaRecordPresenter;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.filterviews.CommonFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 公海操作记录页面
 *
 */
public class HighSeaRecordFrag extends StickyListHeadersListFrag implements HighSeaRecordContract.View, CommonFilterView.Callback {
    private TimeLineAdapter timeLineAdapter;
    private HighSeaRecordContract.Presenter presenter;
    /**
     * Restored in initContent and written back in onSaveInstanceState under the same key that
     * newInstance uses.
     */
    private String highSeaId;
    /**
     * Current filter query; each completed filter replaces it, and it is saved across recreation.
     */
    private CommonQueryInfo queryInfo;

    /**
     * Stores the given presenter through attachPresenter; onListReady later assigns its own
     * presenter to the same field.
     */
    @Override
    public void setPresenter(HighSeaRecordContract.Presenter presenter) {
        this.attachPresenter(presenter);
    }

    /**
     * Both keys must match the ones initContent reads and onSaveInstanceState writes, or the id
     * and query are lost on creation.
     */
    public static HighSeaRecordFrag newInstance(final String highSeaId, CommonQueryInfo filterInfo) {
        HighSeaRecordFrag recordFrag = new HighSeaRecordFrag();
        Bundle bundle = new Bundle();
        bundle.putString("high_sea_id", highSeaId);
        bundle.putSerializable("common_query_info", filterInfo);
        recordFrag.setArguments(bundle);
        return recordFrag;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // The adapter is set before the presenter starts, because update() writes straight into
        // timeLineAdapter.
        timeLineAdapter = new TimeLineAdapter(this.fragmentActivity);
        this.setAdapter(timeLineAdapter);
        presenter = new HighSeaRecordPresenter(this, highSeaId, queryInfo);
        presenter.start();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Saved state takes priority over arguments, so values changed after creation, such as a
        // query from the filter, survive recreation.
        if (savedInstanceState != null) {
            this.highSeaId = savedInstanceState.getString("high_sea_id");
            this.queryInfo = (CommonQueryInfo) savedInstanceState.getSerializable("common_query_info");
        } else if (this.getArguments() != null) {
            this.highSeaId = this.getArguments().getString("high_sea_id");
            this.queryInfo = (CommonQueryInfo) this.getArguments().getSerializable("common_query_info");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("high_sea_id", this.highSeaId);
        outState.putSerializable("common_query_info", this.queryInfo);
    }

    @Override
    public void onRefresh() {
        // With no presenter yet, the refresh indicator is stopped at once, so it does not keep
        // spinning.
        if (presenter != null) {
            presenter.pullToRefresh();
        } else {
            stopRefresh(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.pullToLoadMore();
        } else {
            stopLoadMore();
        }
    }

    @Override
    public void update(List<LogMsg> logMsgs) {
        // Replaces all items with the converted list rather than appending, so each call shows
        // only the entries it is given.
        timeLineAdapter.setItems(buildTimeLineItems(logMsgs));
        refreshView();
    }

    @Override
    public boolean isEmpty() {
        // Without a presenter, both isEmpty and canLoadMore report false.
        return presenter != null ? presenter.isDataEmpty() : false;
    }

    @Override
    public boolean canLoadMore() {
        return presenter != null ? presenter.haveMoreData() : false;
    }

    public void attachPresenter(HighSeaRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The refresh starts even when no presenter is attached, and onRefresh() then just stops it
     * again.
     */
    @Override
    public void onFilterCompleteClick(boolean bShowMaster, FilterMainInfo info, List<FilterConditionInfo> commonFilters) {
        this.queryInfo = buildQueryInfo(info, commonFilters);
        if (presenter != null) {
            presenter.updateData(this.queryInfo);
        }
        startRefresh();
    }

    @Override
    public void onCustomFilterClick(List<FilterItemInfo> list) {

    }

    /**
     * A null FilterMainInfo gives an empty filterMainID; the condition list is stored as given,
     * including null.
     */
    private CommonQueryInfo buildQueryInfo(FilterMainInfo info, List<FilterConditionInfo> commonFilters) {
        CommonQueryInfo queryInfo = new CommonQueryInfo();
        queryInfo.filterMainID = info != null ? info.FilterMainID : "";
        queryInfo.conditions = commonFilters;
        return queryInfo;
    }

    /**
     * A null input gives an empty list; each LogMsg supplies the user name, time, type and user
     * id, and is also attached whole as item.data.
     */
    private List<TimeLineItem> buildTimeLineItems(List<LogMsg> logMsgs) {
        List<TimeLineItem> items = new ArrayList<>();
        if (logMsgs != null) {
            for (LogMsg logMsg : logMsgs) {
                TimeLineItem item = new TimeLineItem();
                item.name = logMsg.getUserName();
                item.content = buildOperText(logMsg);
                item.time = logMsg.getOperTime();
                item.type = logMsg.getOperType();
                item.relatedId = logMsg.getUserId();
                item.data = logMsg;
                items.add(item);
            }
        }
        return items;
    }

    private SpannableString buildOperText(LogMsg logInfo) {
        String logMsgText = logInfo.getOperName();
        // The message holds a JSON array of MsgContent parts; each part is appended after a single
        // space, and type 1 parts also record the character range they occupy so that a link can
        // be laid over them.
        List<MsgContent> contents = JSON.parseArray(logInfo.getMsg(), MsgContent.class);
        final List<ObjectSpanInfo> objectSpanInfos = new ArrayList<>();

        if (contents != null) {
            for (MsgContent content : contents) {
                String spanText = content.getText();
                if (content.getType() == 1) {
                    // The range starts after the space that is about to be added: with an
                    // operation name of length 3 and part text of length 3, start is 4 and end is
                    // 7, which covers exactly the part in the 7-character result.
                    objectSpanInfos.add(new ObjectSpanInfo(logMsgText.length() + 1, logMsgText.length() + spanText.length() + 1, content.getObjectType(), content.getDataId()));
                }
                logMsgText += " " + spanText;
            }
        }

        final SpannableString spString = new SpannableString(logMsgText);
        applySpans(spString, objectSpanInfos);
        return spString;
    }

    /**
     * Each range gets its own ClickableSpan, drawn without underline in a fixed blue;
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
     */
    private void applySpans(SpannableString content, List<ObjectSpanInfo> spanInfos) {
        if (content != null && spanInfos != null) {
            for (final ObjectSpanInfo spanInfo : spanInfos) {
                content.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#318bee"));
                    }

                    @Override
                    public void onClick(View widget) {
                        // Only customer objects open a page, the customer detail activity with the
                        // part's data id; clicks on other object types do nothing.
                        CoreObjType coreObjType = CoreObjType.valueOf(spanInfo.objectType);
                        switch (coreObjType) {
                            case Customer:
                                startActivity(CustomerDetailAct.getIntent(HighSeaRecordFrag.this.fragmentActivity, spanInfo.dataId));
                                break;
                        }
                    }
                }, spanInfo.start, spanInfo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
