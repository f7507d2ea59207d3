/*
 * Shows one pull-to-refresh list whose loading is handed to a delegate chosen from the arguments.
 * newInstance packs the card type, the mapped request type, the ids, the header flag and the
 * delegate kind into arguments. onAttach reads them and configures the delegate; onViewCreated,
 * which runs later, adds the optional header and registers this fragment as the delegate's result
 * and event listener. exeDone takes the delegate's adapter, total and paging cursor and updates
 * the header summary; onDestroy unregisters and drops the delegate.
 */
package com.sybefen.plugin.crm.crm_sub_page.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.datactrl.CrmMonthTargetTradeDelegate;
import com.sybefen.plugin.crm.crm_home.datactrl.CrmMonthTradeDelegate;
import com.sybefen.plugin.crm.crm_home.datactrl.CrmSubDelegateBase;
import com.sybefen.plugin.crm.crm_home.datactrl.CrmSubOpportunityDelegate;
import com.sybefen.plugin.crm.crm_home.datactrl.IEventBusListener;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetRequestListResult;

public class CrmSubTradeFragment extends XListFragment implements IEventBusListener, IGetRequestListResult{
    private int paddingLeft = FSScreen.dip2px(12);
    private int paddingTop = FSScreen.dip2px(12);
    private int paddingRight = FSScreen.dip2px(12);
    private int paddingBottom = FSScreen.dip2px(12);
    private static int pageSize = 10;

    private int requestType;

    private int cardType;

    private int dataId;

    private BaseAdapter adapter;

    CrmSubDelegateBase delegate;
    private int totalCount;
    /**
     * Paging cursor passed to loadMore. A value of 0 marks the first page, which is why onRefresh
     * resets it before asking for fresh data.
     */
    private long lastCursor = 0;
    private TextView headerTitle;

    public static CrmSubTradeFragment newInstance(int type, int dataid, int circleType,
                                                  boolean isNeedHeader,
                                                  CrmSubDelegateBase.DelegateType delegateType) {
        // Card type maps to request type: 14 gives 2, 15 gives 4, 16 gives 3, and any other value
        // leaves 0. Both the raw type and the mapped value go into the arguments.
        int requestType = 0;
        switch (type) {
            case 14:
                requestType = 2;
                break;
            case 15:
                requestType = 4;
                break;
            case 16:
                requestType = 3;
                break;
        }

        CrmSubTradeFragment fragment = new CrmSubTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("card_type", type);
        bundle.putInt("data_id", dataid);
        bundle.putBoolean("is_need_header", isNeedHeader);
        bundle.putInt("circle_type", circleType);
        bundle.putInt("request_type", requestType);
        bundle.putSerializable("delegate_type", delegateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-up loading is switched off, and the dividers and background are made transparent
        // with colour 0.
        getListView().setPullLoadEnable(false);
        getListView().setDivider(new ColorDrawable(0));
        getListView().setBackgroundColor(0);
        getListView().setDivider(new ColorDrawable(0));

        // The delegate is built in onAttach, which runs before this method, so it is already set
        // here. The header exists only when the arguments asked for one, and its title stays empty
        // until exeDone supplies a summary.
        if (delegate.autoLoad) {
            View header = fragmentActivity.getLayoutInflater().inflate(R.layout.crm_subpage_header_view_with_divider, getListView(), false);
            headerTitle = (TextView) header.findViewById(R.id.crm_subpage_headerview_center_title);
            headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
            headerTitle.setText("");
            getListView().addHeaderView(header);
        }

        // Results and event refreshes reach this fragment only after these calls; onDestroy undoes
        // all three.
        delegate.setRequestListener(this);
        delegate.setEventBusListener(this);
        delegate.registerEBS();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no arguments nothing can be configured, so the activity is finished while still
        // active and the method returns early.
        if (getArguments() == null) {
            if (isActive()) {
                getActivity().finish();
            }
            return;
        }
        cardType = getArguments().getInt("card_type");
        dataId = getArguments().getInt("data_id");
        requestType = getArguments().getInt("request_type");
        CrmSubDelegateBase.DelegateType type
                = (CrmSubDelegateBase.DelegateType) getArguments().getSerializable("delegate_type");

        if (type == null && isActive()) {
            getActivity().finish();
        }
        switch (type) {
            case OPPORTUNITY:
                delegate = new CrmSubOpportunityDelegate();
                break;
            case MONTH_TRADE:
                delegate = new CrmMonthTradeDelegate();
                break;
            case MONTH_TARGET_TRADE:
                delegate = new CrmMonthTargetTradeDelegate();
                break;
        }


        if (delegate == null && isActive()) {
            getActivity().finish();
        }


        // filterId takes the mapped value, while the delegate's requestType takes the raw card
        // type. For card type 16, filterId is 3 and requestType is 16.
        delegate.autoLoad = getArguments().getBoolean("is_need_header");
        delegate.scopeId = getArguments().getInt("circle_type");
        delegate.entityId = dataId;
        delegate.filterId = requestType;
        delegate.requestType = cardType;
        delegate.context = fragmentActivity;
    }

    @Override
    public void onRefresh() {
        lastCursor = 0;
        if (delegate != null) {
            delegate.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the cursor saved by the last exeDone.
        delegate.loadMore(lastCursor);
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public boolean canLoadMore() {
        // For example, 10 rows shown out of a total of 25 allows more; an empty list never does.
        return adapter != null && adapter.getCount() > 0 && adapter.getCount() < totalCount;
    }

    @Override
    public void exeDone(CrmSubDelegateBase.ResultInfo resultInfo) {
        String summary = "";
        if (resultInfo != null) {
            totalCount = resultInfo.count;
            adapter = resultInfo.adapter;
            // the adapter is only attached on the first page
            if (lastCursor == 0) {
                setAdapter(adapter);
            }
            // The cursor is stored after the first-page check, so the next loadMore continues from
            // this result's last time.
            lastCursor = resultInfo.lastTime;
            summary = resultInfo.summary;
            stopRefresh(true);
            refreshView();
        } else {
            // A null result only ends the refresh and redraws; the header is then set to the empty
            // summary.
            stopRefresh();
            refreshView();
        }
        if (headerTitle != null) {
            headerTitle.setText(summary);
        }
    }

    @Override
    public void startEventRefresh() {
        // Event-driven refreshes are ignored once the activity is finishing.
        if (!fragmentActivity.isFinishing()) {
            startRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.unRegisterEB();
        delegate.clearEventBusListener();
        delegate.clearRequestListener();
        // With the delegate gone, onRefresh and updateFilter do nothing after destroy.
        delegate = null;
    }

    public void updateFilter(long calendarStart, long calendarEnd, boolean notifyNow) {
        if (delegate != null) {
            // notifyNow is passed through unchanged; its effect is up to the delegate.
            delegate.setTimeRange(calendarStart, calendarEnd, notifyNow);
        }
    }
}
