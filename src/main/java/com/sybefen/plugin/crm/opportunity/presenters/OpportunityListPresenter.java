/*
 * Drives a paged opportunity list for OpportunityListFrag. pullToRefresh fetches the first page,
 * and pullToLoadMore fetches the next one, starting from a sort value taken from the last loaded
 * item. Both call OpportunityService.getMyOpportunityList with a page size of 20, the inherited
 * query info and search text, and the current flow id. Each request is timed through its own
 * UeEventSession. Loaded items live in refreshInfos, which also answers isDataEmpty and
 * haveMoreData, and load-more takes its starting point from the last item stored there.
 */
package com.sybefen.plugin.crm.opportunity.presenters;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.opportunity.OpportunityListAct;
import com.sybefen.plugin.crm.opportunity.OpportunityListFrag;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetMyOpportunityListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class OpportunityListPresenter
        extends CrmBaseListPresenter<OpportunityListFrag> {

    /**
     * Set by setInfos on refresh and by setCacheInfos on load-more. After load-more, the fragment
     * is shown what getInfos returns from here.
     */
    private RefreshInfosManager<OpportunityInfo> refreshInfos = new RefreshInfosManager<>();
    /**
     * Flow id sent with every request. It starts empty and is only updated in pullToRefresh, so
     * load-more pages reuse the flow chosen at the last refresh.
     */
    private String currentFlowId = "";
    private OpportunityListFrag listView;

    /**
     * Keeps its own typed reference to the fragment alongside the one handed to the base class, so
     * fragment-specific calls need no cast.
     */
    public OpportunityListPresenter(OpportunityListFrag listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public void pullToRefresh() {
        // With no network, shows the offline toast and ends the refresh animation at once, so
        // neither a request nor a timing session is started.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            listView.stopRefresh();
            return;
        }

        // 判断当前模式
        if (listView.isActive()
                && (listView.getActivity()) instanceof OpportunityListAct
                && ((OpportunityListAct) listView.getActivity()).mCrmChangeFlowView != null) {
            // Reads the flow selected in the host activity's switcher. If the fragment is not
            // active, the host is not OpportunityListAct, or it has no switcher, the previous
            // currentFlowId is kept.
            currentFlowId = ((OpportunityListAct) listView.getActivity()).mCrmChangeFlowView.getCurrId();
        }
        // Each request gets its own session: startTick now, then endTick on any reply (even an
        // empty one), or errorTick on failure.
        final UeEventSession ueEventSession = StatEvent.ueEventSession(
                SFAAvbTickConfig.getListKey(ServiceObjectType.Opportunity));
        ueEventSession.startTick();
        // 0L is passed where load-more passes the sort value of the last item; 20 is the page size
        // used by both paths.
        OpportunityService.getMyOpportunityList(buildQueryInfo(),
                20,
                0L,
                searchStr,
                currentFlowId,
                new WebApiExecutionCallbackWrapper<GetMyOpportunityListResult>(GetMyOpportunityListResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int intErrCode, String errMessage) {
                        // Records the error code and failure detail on the session, then ends the
                        // refresh, shows errMessage with the fixed failure text as the second
                        // argument, and redraws.
                        ueEventSession.errorTick(ErrorType.newInstance(intErrCode,failureType.getDetailFailDesc()));
                        listView.stopRefresh();
                        listView.showErrorToast(errMessage, "\u83b7\u53d6\u5546\u673a\u5217\u8868\u5931\u8d25");
                        listView.refreshView();
                    }

                    @Override
                    public void handleResult(GetMyOpportunityListResult arg) {
                        ueEventSession.endTick();
                        // A reply with no list still counts as a completed tick but is shown as a
                        // failure. The refresh stops without the success flag, and the view is not
                        // redrawn.
                        if (null == arg || null == arg.opportunityList) {
                            listView.stopRefresh();
                            listView.showErrorToast("", "\u83b7\u53d6\u5546\u673a\u5217\u8868\u5931\u8d25");
                            return;
                        }
                        // Only a non-null list gets here. stopRefresh(true) marks success, and the
                        // stored items are replaced before the fragment receives the same list.
                        listView.stopRefresh(true);
                        refreshInfos.setInfos(arg.opportunityList);
                        listView.updateList(arg.opportunityList);
                        listView.refreshView();
                    }
                });
    }

    @Override
    public void pullToLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            listView.stopLoadMore();
            return;
        }

        // Needs a refresh to have stored items first, since the starting point of the next page
        // comes from the last one.
        OpportunityInfo lastInfo = refreshInfos.getLastInfo();
        CommonQueryInfo commonQueryInfo = buildQueryInfo();
        // The last item's follow time is the default. resolveSortValueOrdered then receives the
        // item, the query's sort field and this default, and returns the value actually sent.
        long pageValue = lastInfo.mLastFollowTime;
        // 以上一个结点为起始点
        pageValue = resolveSortValueOrdered(lastInfo, commonQueryInfo.sortField, pageValue, true);
        // If the value fails validateSortValue, the method returns before any request or timing
        // session starts.
        if (!validateSortValue(pageValue)) {
            return;
        }
        final UeEventSession ueEventSession = StatEvent.ueEventSession(
                SFAAvbTickConfig.getListKey(ServiceObjectType.Opportunity));
        ueEventSession.startTick();
        // Same endpoint and page size as refresh, but with the resolved sort value instead of 0L
        // and the flow id left from the last refresh.
        OpportunityService.getMyOpportunityList(commonQueryInfo,
                20,
                pageValue,
                searchStr,
                currentFlowId,
                new WebApiExecutionCallbackWrapper<GetMyOpportunityListResult>(GetMyOpportunityListResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int intErrCode, String errMessage) {
                        ueEventSession.errorTick(ErrorType.newInstance(intErrCode,failureType.getDetailFailDesc()));
                        listView.stopLoadMore();
                        listView.showErrorToast(errMessage, "\u83b7\u53d6\u5546\u673a\u5217\u8868\u5931\u8d25");
                        listView.refreshView();
                    }

                    @Override
                    public void handleResult(GetMyOpportunityListResult arg) {
                        ueEventSession.endTick();
                        // As in refresh, an empty reply stops the load-more footer and shows the
                        // fixed failure text without redrawing.
                        if (null == arg || null == arg.opportunityList) {
                            listView.stopLoadMore();
                            listView.showErrorToast("", "\u83b7\u53d6\u5546\u673a\u5217\u8868\u5931\u8d25");
                            return;
                        }
                        listView.stopLoadMore();
                        // The new page goes through setCacheInfos. The fragment then receives
                        // refreshInfos.getInfos() rather than just the new page.
                        refreshInfos.setCacheInfos(arg.opportunityList);
                        listView.updateList(refreshInfos.getInfos());
                        listView.refreshView();
                    }
                });
    }

    /**
     * Answers from the stored item count, not from what the fragment currently displays.
     */
    @Override
    public boolean isDataEmpty() {
        return refreshInfos.getInfosSize() == 0;
    }

    /**
     * Delegated entirely to refreshInfos.
     */
    @Override
    public boolean haveMoreData() {
        return refreshInfos.haveMoreInfos();
    }

    /**
     * The selected bean is ignored; any selection just starts a refresh on the fragment.
     */
    public void onObjectSelected(SelectObjectBean selectObjectBean) {
        listView.startRefresh();
    }
}
