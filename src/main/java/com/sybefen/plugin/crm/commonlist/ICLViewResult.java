/*
 * Deprecated list view contract that takes a list update plus stop signals for load-more and
 * refresh.
 */
package com.sybefen.plugin.crm.commonlist;

import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;

import java.util.List;

@Deprecated
public interface ICLViewResult extends CrmBaseListAbstract.View {
    void updateList(List dataList);

    @Override
    void stopLoadMore();

    void stopRefresh(boolean toTopSmoothScroll);
}
