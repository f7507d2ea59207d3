/*
 * Base presenter that keeps the current filter, filter conditions, sort option and search text,
 * and turns them into a CommonQueryInfo; it also holds a pageSize of 20. Setting the initial data,
 * a sort or a filter stores the choice and asks the view to restart its refresh. When the view's
 * own query info names a filter, it takes precedence over this state. resolveSortValueOrdered and
 * validateSortValue help subclasses derive a paging key from an item and stop loading when that
 * key is the -17 marker.
 */
package com.sybefen.plugin.crm.commonlist.framework;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.commonlist.SortFieldUtil;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 列表Presenter的基类，默认加载条数为20条
 */
public abstract class CrmBaseListPresenter<T extends CrmBaseListAbstract.View> implements CrmBaseListAbstract.Presenter {
    protected final int pageSize = 20;//默认20条
    protected T view;

    protected FilterMainInfo filterMain;
    protected List<FilterConditionInfo> filterConditions;
    protected OrderbyInfo sortInfo;

    public String searchStr = "";//搜索文字
    protected boolean searchMode = false;//是否为搜索模式，如果是，则不使用排序条件和筛选条件

    public CrmBaseListPresenter(T view) {
        this.view = view;
        // Registers itself with the view at construction, so the view holds this presenter before
        // any other call.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void setSortAndFilterData(GetFiltersByTableNameResult sortAndFilterData, boolean searchMode) {
        this.searchMode = searchMode;
        if (sortAndFilterData != null) {

            if (sortAndFilterData.filterMains != null) {
                // filterMain is replaced only when the data has a filterMains list; for an empty
                // list it becomes null.
                filterMain = chooseDefaultFilter(sortAndFilterData.filterMains);
            }

            if (sortAndFilterData.orderbys != null && sortAndFilterData.orderbys.size() > 0) {
                // The first default sort option wins; if none is marked default, sortInfo keeps
                // its earlier value.
                for (OrderbyInfo info : sortAndFilterData.orderbys) {
                    if (info.isDefault) {
                        sortInfo = info;
                        break;
                    }
                }
            }
        }

        // 非搜索模式下开始数据刷新
        if (!this.searchMode) {
            view.startRefresh();
        }
    }

    // 选取默认筛选项目
    public FilterMainInfo chooseDefaultFilter(List<FilterMainInfo> filterMains) {
        // For [A, B(default), C(default)] this returns B; for [A, C] with no default it returns A;
        // a null or empty list gives null.
        if (filterMains == null || filterMains.size() == 0) {
            return null;
        }

        for (FilterMainInfo mainFilter : filterMains) {
            if (mainFilter.isDefault) {
                return mainFilter;
            }
        }
        //若默认的筛选不存在，设置第一个为筛选条件
        return filterMains.get(0);
    }

    @Override
    public void refreshBySort(OrderbyInfo orderbyInfo) {
        this.sortInfo = orderbyInfo;
        view.startRefresh();
    }

    @Override
    public void refreshByFilter(FilterMainInfo filterMainInfo, List conditions) {
        // Both values are stored as given, so a null conditions list means the next query carries
        // no conditions.
        filterConditions = conditions;
        filterMain = filterMainInfo;
        view.startRefresh();
    }

    @Override
    public void setSearchStr(String str) {
        this.searchStr = str;
    }

    // 构建查询对象
    public CommonQueryInfo buildQueryInfo() {
        CommonQueryInfo queryInfo = null;
        if (view != null) {
            queryInfo = view.getCurrCommonQueryInfo();
            // A query from the view that names a filter overrides everything stored here,
            // including the search-mode reset below.
            if (queryInfo != null && !TextUtils.isEmpty(queryInfo.filterMainID)) {
                return queryInfo;
            }
        }

        // In search mode the stored sort and filter are cleared permanently, not just for this
        // query.
        if (searchMode) {
            sortInfo = null;
            filterMain = null;
            filterConditions = null;
        }

        // Without a sort option the query carries only the filter; for example, no filterMain and
        // no conditions gives CommonQueryInfo("", null).
        if (sortInfo == null) {
            queryInfo = new CommonQueryInfo(
                    (filterMain == null ? "" : filterMain.FilterMainID),
                    filterConditions);
        } else {
            queryInfo = new CommonQueryInfo(
                    (filterMain == null ? "" : filterMain.FilterMainID),
                    filterConditions,
                    sortInfo.sortField,
                    sortInfo.sortType);
        }

        return queryInfo;
    }

    protected long resolveSortValue(Object item, String sortField, long defaultValue) {
        return resolveSortValueOrdered(item, sortField, defaultValue, false);
    }

    /**
     * 如果item为null则返回0；
     * item不为null但没有sort字段的返回-17；
     * 其他情况返回由SortFieldUtil取得的sort字段数值。
     * 搜索模式下直接返回defaultValue。
     *
     * @param item         显示在列表中的item
     * @param sortField    排序字段
     * @param defaultValue 搜索模式下返回的值
     * @param ordered      传给SortFieldUtil的排序方式
     */
    protected long resolveSortValueOrdered(Object item, String sortField, long defaultValue, boolean ordered) {
        // The -17 branch checks only sortField, so it applies to any non-null item whenever the
        // sort field name is null or empty.
        long lastId = defaultValue;
        if (!searchMode) {
            if (item == null) {
                lastId = 0;
            } else if (TextUtils.isEmpty(sortField)) {
                lastId = -17;
            } else {
                lastId = SortFieldUtil.findLongField(item, sortField, ordered);
            }
        }
        return lastId;
    }

    /**
     * @return 如果是-17则不继续获取
     */
    protected boolean validateSortValue(long sortId) {
        // -17 matches the value resolveSortValueOrdered returns for an empty sort field; in that
        // case the user sees a toast and load-more is stopped on the view.
        if (sortId == -17) {
            //如果是-17则不继续获取
            ToastUtils.show("排序字段异常，请联系星联客服");
            view.stopLoadMore();
            return false;
        }
        return true;
    }
}
