/*
 * Shows the opportunities of one sales stage as a paged list in a tab of the host opportunity list
 * screen, with a summary header above the items. The stage info and an after-sale flag come from
 * the arguments built by newInstance. The host activity, captured in onAttach, supplies the shared
 * query conditions and the sort and filter views whose callbacks restart loading. The first load
 * waits until the tab first becomes current; onRefresh then fetches the first page, and onLoadMore
 * fetches the next page using the last item's follow time as the cursor. Both responses append to
 * the same opportunities list, which the adapter displays and which isEmpty and canLoadMore
 * inspect. Both also create the header on their first active success and update its text
 * afterwards.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.cmviews.custom_fragment.TabXListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.availabilitytick.AvbOpportunityConfig;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSortView;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmFilterView;
import com.sybefen.plugin.crm.opportunity.adapter.PipeListAdapter;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListBySaleStageIDResult;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityStageEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a listener on the host's sort and filter views in onListReady, so sort choices and
 * completed filters both restart loading through startRefresh.
 */
public class OppListInPipeLevelFrag extends TabXListFragment implements CrmSortView.OnItemClickListener, CrmFilterView.OnButtonClickListener {
    private LinearLayout headerLayout;
    private SizeControlTextView totalCountView;
    private SizeControlTextView totalMoneyView;
    private SizeControlTextView winRateView;

    /**
     * Sent as the search text with every page request.
     */
    private String searchText = "";
    /**
     * Accumulates every page received since the last refresh. onRefresh clears it and both result
     * handlers append to it, so the adapter is always given the full list.
     */
    private List<OpportunityInfo> opportunities = new ArrayList<>();
    /**
     * Page size for every request, and also the threshold canLoadMore compares against.
     */
    private int limit = 20;
    /**
     * Set after each successful page from that page alone: with limit 20, a page of 20 gives true
     * and a page of 12 gives false, which stops further loading.
     */
    private boolean lastPageFull = false;

    private PipeListAdapter pipeListAdapter;
    private OpportunityListAct opportunityListAct;

    /**
     * Puts the stage info and after-sale flag in the arguments so they survive recreation;
     * initContent reads them back by the same keys.
     */
    public static OppListInPipeLevelFrag newInstance(OpportunitySaleActionStageInfo info, boolean isAfterSale) {
        OppListInPipeLevelFrag f = new OppListInPipeLevelFrag();
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        args.putBoolean("refresh_now", false);
        args.putBoolean("is_after_sale", isAfterSale);
        f.setArguments(args);
        return f;
    }

    private OpportunitySaleActionStageInfo saleActionStageInfo;
    private boolean isAfterSale;
    /**
     * Empty until initContent copies the stage id; it is sent as the stage filter on every
     * request.
     */
    private String saleActionStageId = "";

    /**
     * On recreation both values are read again from the arguments, with the keys used in
     * newInstance. If the stage info is null, saleActionStageId stays "" and that empty id is
     * sent with every request.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (savedInstanceState == null) {
            saleActionStageInfo = (OpportunitySaleActionStageInfo) getArguments().getSerializable("info");
            isAfterSale = getArguments().getBoolean("is_after_sale");
        } else {
            saleActionStageInfo = (OpportunitySaleActionStageInfo) getArguments().getSerializable("info");
            isAfterSale = getArguments().getBoolean("is_after_sale");
        }

        if (saleActionStageInfo != null) {
            saleActionStageId = saleActionStageInfo.saleActionStageID;
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        getEmptyView().setImageMarginTop(144);
        pipeListAdapter = new PipeListAdapter(fragmentActivity, isAfterSale);
        setAdapter(pipeListAdapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header view added after the first load, so the item at a
                // position is checked to be an OpportunityInfo before its id is used to open the
                // detail screen.
                if (getListView().getItemAtPosition(position) != null &&
                        getListView().getItemAtPosition(position) instanceof OpportunityInfo) {
                    String opportunityId = ((OpportunityInfo) getListView().getItemAtPosition(position)).mOpportunityID;
                    startActivity(OpportunityDetailAct.getIntent(fragmentActivity, opportunityId));
                }
            }
        });

        // opportunityListAct is only set when the host is an OpportunityListAct, and these calls
        // use it without a null check, so the fragment expects that host.
        opportunityListAct.getCrmSortView().addOnItemClickListener(this);
        opportunityListAct.getCrmFilterView().addButtonClickListener(this);

        NoContentView noContentView = getEmptyView();
        if (noContentView != null) {
            // The button resets the host's filter view. It is hidden straight away and shown only
            // while a filter is enabled, see onFilterCompleteClick.
            noContentView.showButton("重置筛选项", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored once the fragment is inactive, or when the host is not a
                    // CrmBaseListActivity, since the filter view is taken from that host.
                    if (!isActive() || !(fragmentActivity instanceof CrmBaseListActivity)) {
                        return;
                    }
                    ((CrmBaseListActivity) fragmentActivity).getCrmFilterView().reset(true);
                }
            });
            noContentView.setButtonShown(false);
        }
    }

    // 首次回调时才开始加载数据
    boolean needsInitialRefresh = true;

    /**
     * Loading starts the first time the tab becomes current rather than on creation; later calls
     * do not reload.
     */
    @Override
    public void onCurrent() {
        super.onCurrent();
        if (needsInitialRefresh) {
            needsInitialRefresh = false;
            startRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves opportunityListAct null. Active refreshes and onListReady call it
        // directly.
        if (context instanceof OpportunityListAct) {
            opportunityListAct = ((OpportunityListAct) context);
        }
    }

    public enum HeaderItem {
        TotalCount, TotalMoney, WinRate
    }

    /**
     * Builds the header as a vertical layout holding a summary text row and a 1dp divider. The
     * text row must stay child 0, because updateHeaderText reads that child.
     */
    private LinearLayout createHeaderView(int totalCount, String totalMoney) {
        LinearLayout linearLayout = new LinearLayout(fragmentActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.BLUE);

        TextView headerTv = new SizeControlTextView(fragmentActivity);
        headerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        headerTv.setTextColor(Color.parseColor("#979EAD"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerTv.setPadding(FSScreen.dip2px(12), FSScreen.dip2px(14), FSScreen.dip2px(12), FSScreen.dip2px(13));
        headerTv.setBackgroundColor(Color.parseColor("#ffffff"));

        headerTv.setLayoutParams(lp);
        // Stays "--" if anything below throws, for example a null stage info when its weight is
        // read.
        String headerTextContent = "--";
        try {
            // Before-sale stages show count, total amount and win rate; after-sale shows only the
            // count, so a count of 7 gives "7个商机".
            if (!isAfterSale) {
                // The amount string is parsed to a double and split by BalanceFormatHelper into an
                // amount and a unit, which are joined in the text.
                BalanceFormatHelper.BalanceEntity entity = BalanceFormatHelper.format(ReflectXUtils.parseDouble(totalMoney));
                // Without show right for the amount, the number is masked as asterisks and the
                // unit is dropped.
                if (!FieldAuthUtils.isHasShowRight(totalMoney)) {
                    entity.amount = "*****";
                    entity.unit = "";
                }
                // The win rate shown is the stage's own weight with a percent sign, not a value
                // from the response; a weight of 60 shows "60%".
                int weight = saleActionStageInfo.weight;
                headerTextContent = String.format("%d个商机，阶段总金额:%s，赢率:%s", totalCount, entity.amount + entity.unit, weight + "%");
            } else {
                headerTextContent = String.format("%d个商机", totalCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerTv.setText(headerTextContent);

        View divideLine = new View(fragmentActivity);
        divideLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(1)));
        divideLine.setBackgroundColor(Color.parseColor("#eeeeee"));

        linearLayout.addView(headerTv);
        linearLayout.addView(divideLine);

        return linearLayout;
    }

    /**
     * Does nothing unless the header exists. A text first child gets the text rebuilt from the raw
     * amount. The money and rate fields are only touched when not after-sale.
     */
    private void updateHeaderText(int totalCount, String totalMoney, String winRate) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            return;
        }

        // Child 0 is the text row from createHeaderView, so the text branch is the one taken for
        // headers built in this class.
        View childView = headerLayout.getChildAt(0);
        if (childView instanceof TextView) {
            // A temporary header is built only to reuse its formatting, and its text is copied
            // into the existing row. This keeps masking and the after-sale rules identical to the
            // first build.
            LinearLayout rebuilt = createHeaderView(totalCount, totalMoney);
            ((TextView) childView).setText(((TextView) rebuilt.getChildAt(0)).getText());
            return;
        }
        if (!(childView instanceof LinearLayout)) {
            return;
        }
        if (totalCountView != null) {
            totalCountView.setText(totalCount + "");
        }

        if (!isAfterSale) {
            if (totalMoneyView != null) {
                totalMoneyView.setText(totalMoney);
            }
            if (winRateView != null) {
                winRateView.setText(winRate);
            }
        }
    }

    /**
     * Reloads from the start: the list is cleared before the request and the offset argument is 0,
     * so the response replaces everything shown.
     */
    @Override
    public void onRefresh() {
        CommonQueryInfo queryInfo;
        // When inactive, a default query object is used instead of the host's current conditions.
        if (!isActive()) {
            queryInfo = new CommonQueryInfo();
        } else {
            queryInfo = opportunityListAct.getCommonQueryInfo();
        }
        opportunities.clear();
        // Times the request for statistics. The failure path ends it with errorTick and the result
        // path with endTick.
        UeEventSession ueEventSession = StatEvent.ueEventSession(AvbOpportunityConfig.getPipelineKey());
        ueEventSession.startTick();
        OpportunityService.getOpportunityListBySaleStageID(queryInfo, limit, 0, searchText, saleActionStageId,
                new WebApiExecutionCallbackWrapper<GetOpportunityListBySaleStageIDResult>(GetOpportunityListBySaleStageIDResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                        ueEventSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                        stopRefresh();
                        refreshView();
                        // Shows the server message when present, otherwise a generic load-failure
                        // text.
                        if (TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show("获取单阶段商机列表失败");
                        } else {
                            ToastUtils.show(errorMessage);
                        }
                    }

                    @Override
                    public void handleResult(GetOpportunityListBySaleStageIDResult result) {
                        ueEventSession.endTick();
                        // A null result stops the refresh and shows the generic failure text, but
                        // the tick has already been ended as a success.
                        if (result != null) {
                            stopRefresh(true);
                            if (isActive()) {
                                // The header is added to the list once, on the first active
                                // success. Later responses only change its text, so it is never
                                // added twice.
                                if (headerLayout == null) {
                                    headerLayout = createHeaderView(result.totalCount, result.totalExpectedSalesAmount);
                                    getListView().addHeaderView(headerLayout);
                                } else {
                                    // Only entity.unit is passed as the third argument, and the
                                    // text-row path of updateHeaderText does not read it.
                                    BalanceFormatHelper.BalanceEntity entity =
                                            BalanceFormatHelper.format(ReflectXUtils.parseDouble(result.totalExpectedSalesAmount));
                                    updateHeaderText(result.totalCount, result.totalExpectedSalesAmount, entity.unit);
                                }
                            }
                            lastPageFull = result.opportunityList.size() >= limit;
                            opportunities.addAll(result.opportunityList);
                            // The whole accumulated list is handed to the adapter, not just the
                            // new page.
                            pipeListAdapter.updateItems(opportunities);
                        } else {
                            stopRefresh();
                            ToastUtils.show("获取单阶段商机列表失败");
                        }
                        refreshView();
                    }
                });
    }

    /**
     * The cursor is the last held item's last-follow time, so the list must be non-empty;
     * canLoadMore ensures this by requiring at least limit items.
     */
    @Override
    public void onLoadMore() {
        long lastFollowTime = opportunities.get(opportunities.size() - 1).mLastFollowTime;
        CommonQueryInfo queryInfo;
        if (!isActive()) {
            queryInfo = new CommonQueryInfo();
        } else {
            queryInfo = opportunityListAct.getCommonQueryInfo();
        }
        UeEventSession ueEventSession = StatEvent.ueEventSession(AvbOpportunityConfig.getPipelineKey());
        ueEventSession.startTick();
        // Same request as onRefresh, but with that time in the offset position and without
        // clearing, so the next page is appended to the current items.
        OpportunityService.getOpportunityListBySaleStageID(queryInfo, limit,
                lastFollowTime, searchText, saleActionStageId, new WebApiExecutionCallbackWrapper<GetOpportunityListBySaleStageIDResult>(GetOpportunityListBySaleStageIDResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                        ueEventSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                        stopLoadMore();
                        refreshView();
                        if (TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show("获取单阶段商机列表失败");
                        } else {
                            ToastUtils.show(errorMessage);
                        }
                    }

                    @Override
                    public void handleResult(GetOpportunityListBySaleStageIDResult result) {
                        ueEventSession.endTick();
                        // Mirrors onRefresh's handler, including creating the header if none
                        // exists yet, but ends with stopLoadMore instead of stopRefresh.
                        if (result != null) {
                            stopLoadMore();
                            if (isActive()) {
                                if (headerLayout == null) {
                                    headerLayout = createHeaderView(result.totalCount, result.totalExpectedSalesAmount);
                                    getListView().addHeaderView(headerLayout);
                                } else {
                                    BalanceFormatHelper.BalanceEntity entity =
                                            BalanceFormatHelper.format(ReflectXUtils.parseDouble(result.totalExpectedSalesAmount));
                                    updateHeaderText(result.totalCount, result.totalExpectedSalesAmount, entity.unit);
                                }
                            }
                            lastPageFull = result.opportunityList.size() >= limit;
                            opportunities.addAll(result.opportunityList);
                            pipeListAdapter.updateItems(opportunities);
                        } else {
                            stopLoadMore();
                            ToastUtils.show("获取单阶段商机列表失败");
                        }
                        refreshView();
                    }
                });
    }

    /**
     * Based on the held data, not on adapter rows, so the header never counts as content.
     */
    @Override
    public boolean isEmpty() {
        return opportunities.size() == 0;
    }

    /**
     * True once at least limit items are held and the last page was full. A first page of 19
     * gives false.
     */
    @Override
    public boolean canLoadMore() {
        return lastPageFull && opportunities.size() >= limit;
    }

    @Override
    public void onFilterItemClick(int position) {

    }

    /**
     * The empty view's reset button is offered only while a filter is enabled. Either way the list
     * reloads from the first page with the host's current query.
     */
    @Override
    public void onFilterCompleteClick(boolean bFilterEnabled, FilterMainInfo filterMainInfo, List<FilterConditionInfo> filterConditionInfoList) {
        if (bFilterEnabled) {
            getEmptyView().setButtonShown(true);
        } else {
            getEmptyView().setButtonShown(false);
        }
        startRefresh();
    }

    @Override
    public void onSortItemClick(OrderbyInfo info) {
        startRefresh();

    }

    /**
     * A stage update elsewhere calls onRefresh directly. That clears the list and reloads offset
     * 0 without the startRefresh path.
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> iSubscribers = new ArrayList<>();
        iSubscribers.add(new MainSubscriber<UpdateOpportunityStageEvent>() {
            @Override
            public void onEventMainThread(UpdateOpportunityStageEvent event) {
                onRefresh();
            }
        });
        return iSubscribers;
    }
}
