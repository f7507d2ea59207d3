/*
 * Implements the refresh and load-more result callbacks for a list fragment. Each one stops the
 * matching loading indicator, updates the adapter or shows the error as a toast, and redraws the
 * view.
 */
package com.sybefen.plugin.crm.commonlist;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import java.util.List;

/**
 * 实现加载刷新的魔板方法.
 */
public abstract class QuickListFragment<Data> extends CommonListFragment<Data> implements ICLViewResultEnhance<Data> {


    @Override
    public void onRefreshSuccess(List<Data> dataList, String... countOrLastIdOrUrl) {
        stopRefresh(true);
        if (listAdapter != null) {
            listAdapter.replaceItems(dataList);
        }
        refreshView();
        // An empty refresh result also sets a message on the empty view.
        if (dataList.size() == 0) {
            getEmptyView().setText("无匹配结果");
        }
    }

    @Override
    public void onRefreshFailed(String errorMsg) {
        stopRefresh();
        ToastUtils.show(errorMsg);
        refreshView();
    }

    @Override
    public void onLoadMoreSuccess(List<Data> dataList) {
        stopLoadMore();
        // listAdapter is used here without a null check, so it must exist by the time more items
        // load.
        listAdapter.replaceItems(dataList);
        refreshView();
    }

    @Override
    public void onLoadMoreFailed(String errorMsg) {
        stopLoadMore();
        ToastUtils.show(errorMsg);
        refreshView();
    }

    /**
     * Stores the bundle from createArguments as the given fragment's arguments.
     */
    public static void setFilterArguments(FsFragment fsFragment, GetFiltersByTableNameResult arg, boolean isMyCustomer){
        fsFragment.setArguments(createArguments(arg, isMyCustomer));
    }

}
