/*
 * View contract for a simple list screen: it stops refreshing with a has-more flag, stops loading
 * more, and replaces the rows shown.
 */
package com.sybefen.plugin.crm.commonlist;

import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;

import java.util.List;

/**
 * 一个简单列表的View接口
 */
public interface CommonListView extends CrmBaseListAbstract.View {

    void stopRefresh(boolean isHasMore);

    @Override
    void stopLoadMore();

    void updateList(List list);

}
