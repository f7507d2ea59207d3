/*
 * Pairs the view and presenter interfaces for a list of high-sea log records. The presenter
 * handles refreshing, loading more and filtering, and passes LogMsg lists to the view's update
 * method.
 */
package com.sybefen.plugin.crm.customer.highsea.contract;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.customer.beans.LogMsg;

import java.util.List;

public class HighSeaRecordContract {

    public interface View extends BaseView<Presenter> {

        void stopRefresh(boolean async);

        void stopLoadMore();

        void update(List<LogMsg> logList);

        void refreshView();

        void stopRefresh();
    }

    public interface Presenter extends BasePresenter {

        void pullToRefresh();

        void pullToLoadMore();

        boolean haveMoreData();

        boolean isDataEmpty();

        /**
         * Applies a new query filter to the log list.
         */
        void updateData(CommonQueryInfo info);
    }
}
