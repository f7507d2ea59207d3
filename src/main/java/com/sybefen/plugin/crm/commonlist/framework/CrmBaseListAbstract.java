/*
 * Contract between CRM list screens and their presenters. The View side supplies the sort and
 * filter data and the current query info, and controls the refresh and load-more indicators. The
 * Presenter side reloads data when the sort, filter, search text or a pull gesture changes, and
 * reports whether the data is empty or more pages remain.
 */
package com.sybefen.plugin.crm.commonlist.framework;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;

import java.util.List;

public interface CrmBaseListAbstract {
    interface View extends BaseView {
        /**
         * 获取筛选、排序数据
         */
        GetFiltersByTableNameResult getSortAndFilterData();

        void startRefresh();

        void stopLoadMore();

        CommonQueryInfo getCurrCommonQueryInfo();

        void showErrorToast(String errorMessage, String defaultErrorMessage);
    }

    interface Presenter extends BasePresenter {

        /**
         * searchMode tells the presenter to ignore sort and filter conditions.
         */
        void setSortAndFilterData(GetFiltersByTableNameResult data, boolean searchMode);

        /**
         * 根据排序字段重新加载数据
         */
        void refreshBySort(OrderbyInfo orderbyInfo);

        /**
         * 根据过滤条件重新加载数据
         */
        void refreshByFilter(FilterMainInfo filterMainInfo, List<FilterConditionInfo> conditions);

        /**
         * 下拉刷新
         */
        void pullToRefresh();

        /**
         * 上拉加载更多
         */
        void pullToLoadMore();

        boolean isDataEmpty();

        boolean haveMoreData();

        void setSearchStr(String searchStr);

    }
}
