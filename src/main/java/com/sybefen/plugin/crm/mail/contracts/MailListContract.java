/*
 * Declares the contract between the mailbox list screen and its presenter: the presenter pages
 * mail data in by refresh and load-more, and the view shows the list, ends the refresh or
 * load-more indicators and shows errors.
 */
package com.sybefen.plugin.crm.mail.contracts;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;

import java.util.List;

public interface MailListContract {
    interface View extends BaseView<Presenter> {
        void refreshView();

        void stopRefresh(boolean isSuccess);

        void stopLoadMore();

        void showErrorToast(String errorToast);

        void updateMailList(List<EmailListInfo.EmailDetail> emailDetailList, int totalCount,int totalUnRead);
    }

    interface Presenter extends BasePresenter {
        void pullToRefresh();

        void pullToLoadMore();

        boolean isDataEmpty();

        boolean haveMoreData();
    }


}
