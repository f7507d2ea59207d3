/*
 * Pages the mails of one CRM object into the mailbox list view. pullToRefresh always fetches page
 * 1 and, on a non-empty answer, sets pageIndex to 2; pullToLoadMore fetches pageIndex and advances
 * it only when a page comes back non-empty. Loaded mails are kept in refreshInfos, which
 * isDataEmpty and haveMoreData read. Every response or error ends with stopRefresh or stopLoadMore
 * and refreshView on the view.
 */
package com.sybefen.plugin.crm.mail.presenter;

import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.mail.api.MailService;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.mail.contracts.MailListContract;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class MailListPresenter implements MailListContract.Presenter {
    private MailListContract.View view;
    /**
     * listType, objectId and objectApiName are passed unchanged to every MailService.loadEmailInfo
     * call.
     */
    private int listType;
    /**
     * Next page for load-more, counted from 1; e.g. a refresh sets it to 2, and a non-empty
     * load-more of page 2 leaves it at 3.
     */
    private int pageIndex = 1;
    /**
     * Page size of every request; it is also given to refreshInfos in the constructor.
     */
    private final static int pageCount = 20;
    private String objectId, objectApiName;
    private RefreshInfosManager<EmailListInfo.EmailDetail> refreshInfos = new RefreshInfosManager<>();

    public MailListPresenter(MailListContract.View view, int listType, String objectId, String objectApiName) {
        this.listType = listType;
        this.view = view;
        this.view.setPresenter(this);
        this.objectId = objectId;
        this.objectApiName = objectApiName;
        refreshInfos.setPageCount(pageCount);
    }

    @Override
    public void start() {

    }

    @Override
    public void pullToRefresh() {
        // Offline, no request is made: a toast is shown and the refresh is ended as failed.
        if(CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopRefresh(false);
            return;
        }

        MailService.loadEmailInfo(1, pageCount, objectId, objectApiName, listType, new WebApiExecutionCallbackWrapper<EmailListInfo>(EmailListInfo.class) {
            @Override
            public void handleResult(EmailListInfo result) {
                // An empty page counts as a failed refresh and leaves pageIndex untouched. An empty
                // answer still empties the cached list and the view, as the object has no mails left.
                if (result == null || result.getEmailDetailCrmResults() == null || result.getEmailDetailCrmResults().isEmpty()) {
                    if (result != null) {
                        refreshInfos.setInfos(result.getEmailDetailCrmResults());
                        view.updateMailList(refreshInfos.getInfos(), result.getTotalCount(), result.getTotalUnRead());
                    }
                    view.stopRefresh(false);
                    view.refreshView();
                    return;
                }
                pageIndex = 2;
                view.stopRefresh(true);
                refreshInfos.setInfos(result.getEmailDetailCrmResults());
                view.updateMailList(result.getEmailDetailCrmResults(), result.getTotalCount(),result.getTotalUnRead());
                view.refreshView();
            }

            @Override
            public void showToast(String content) {
                view.stopRefresh(false);
                view.showErrorToast(content);
                view.refreshView();
            }
        });
    }

    @Override
    public void pullToLoadMore() {
        // Offline, only the load-more indicator is stopped and pageIndex is unchanged.
        if(CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopLoadMore();
            return;
        }

        MailService.loadEmailInfo(pageIndex, pageCount, objectId, objectApiName, listType, new WebApiExecutionCallbackWrapper<EmailListInfo>(EmailListInfo.class) {
            @Override
            public void handleResult(EmailListInfo result) {
                // An empty or missing page leaves pageIndex as it is, so the next load-more asks
                // for the same page again.
                if (result == null || result.getEmailDetailCrmResults() == null || result.getEmailDetailCrmResults().isEmpty()) {
                    view.stopLoadMore();
                    view.refreshView();
                    return;
                }
                pageIndex++;
                view.stopLoadMore();
                // The new page is handed to refreshInfos, and the view is given the list from
                // refreshInfos.getInfos() rather than only this page.
                refreshInfos.setCacheInfos(result.getEmailDetailCrmResults());
                view.updateMailList(refreshInfos.getInfos(),result.getTotalCount(),result.getTotalUnRead());
                view.refreshView();
            }

            @Override
            public void showToast(String content) {
                // Request errors keep pageIndex, end the load-more and show the error text.
                view.stopLoadMore();
                view.showErrorToast(content);
                view.refreshView();
            }
        });
    }

    @Override
    public boolean isDataEmpty() {
        return refreshInfos.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return refreshInfos.haveMoreInfos();
    }
}
