/*
 * Loads marketing events page by page, 20 at a time, from MarketingEventService and keeps them in
 * a RefreshInfosManager. Pull-to-refresh requests the first page and passes it to setInfos.
 * Load-more takes a sort value from the last held item, requests the page after it and passes that
 * page to setCacheInfos. Both paths send the current search text and then push the manager's full
 * list to the view. Empty-state and more-data checks read from the same manager.
 */
package com.sybefen.plugin.crm.marketingevent.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.marketingevent.api.MarketingEventService;
import com.sybefen.plugin.crm.marketingevent.beans.GetMarketingEventListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class MarketingEventListPresenter extends CrmBaseListPresenter<ICLViewResult> {
    /**
     * This is sent with every query. setSearchStr only stores it, so a new search takes effect on
     * the next refresh or load-more.
     */
    private String searchText = "";
    private RefreshInfosManager<MarketingEventInfo> infosManager = new RefreshInfosManager<>();

    public MarketingEventListPresenter(ICLViewResult viewResult) {
        super(viewResult);
    }

    @Override
    public void pullToRefresh() {

        // The first page starts from sort value 0.
        MarketingEventService.queryMarketingEventList(20,
                0,
                buildQueryInfo(),
                searchText, new WebApiExecutionCallbackWrapper<GetMarketingEventListResult>(GetMarketingEventListResult.class) {
                    @Override
                    public void showToast(String message) {
                        // On failure the refresh is stopped with false and the list shown is left
                        // alone.
                        ToastUtils.show(message);
                        view.stopRefresh(false);
                    }

                    @Override
                    public void handleResult(GetMarketingEventListResult result) {
                        // A null result keeps the items already held, but the view is still
                        // redrawn from them.
                        view.stopRefresh(true);
                        if (result != null) {
                            infosManager.setInfos(result.getMarketingEventList());
                        }
                        view.updateList(infosManager.getInfos());
                    }
                });
    }

    @Override
    public void pullToLoadMore() {
        // Paging is anchored on the last item held. Its value for the current sort field, with its
        // update time also passed in, marks where the next page starts.
        MarketingEventInfo info = infosManager.getLastInfo();
        CommonQueryInfo commonQueryInfo = buildQueryInfo();
        long value = resolveSortValue(info, commonQueryInfo.sortField, info.getUpdateTime());
        // When the value is rejected, no request is sent and stopLoadMore is not called from this
        // method.
        if (validateSortValue(value)) {
            MarketingEventService.queryMarketingEventList(20, value, commonQueryInfo, searchText, new WebApiExecutionCallbackWrapper<GetMarketingEventListResult>(GetMarketingEventListResult.class) {
                @Override
                public void showToast(String message) {
                    ToastUtils.show(message);
                    view.stopLoadMore();
                }

                @Override
                public void handleResult(GetMarketingEventListResult result) {
                    view.stopLoadMore();
                    if (result != null) {
                        infosManager.setCacheInfos(result.getMarketingEventList());
                    }
                    view.updateList(infosManager.getInfos());
                }
            });
        }
    }

    @Override
    public void setSearchStr(String str) {
        this.searchText = str;
    }

    @Override
    public boolean isDataEmpty() {
        // The list counts as empty only when the manager holds no items.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return infosManager.haveMoreInfos();
    }
}
