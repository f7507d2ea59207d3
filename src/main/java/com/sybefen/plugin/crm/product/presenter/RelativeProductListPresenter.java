/*
 * Connects the related-product list fragment to the common list framework as its presenter. It
 * reports the list as never empty and as having no further pages. Its refresh, load-more, sort,
 * filter and search hooks do no work, so the list's state is never changed through this presenter.
 */
package com.sybefen.plugin.crm.product.presenter;

import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.product.RelatedProductListFragment;

import java.util.List;

public class RelativeProductListPresenter extends CrmBaseListPresenter {

    private int refreshMode;
    private RelatedProductListFragment fragment;


    public RelativeProductListPresenter(RelatedProductListFragment fragment) {
        super(fragment);
        // The fragment is kept with its concrete type in addition to the view reference the base
        // presenter receives.
        this.fragment = fragment;
    }

    @Override
    public void pullToRefresh() {
        // refreshMode is compared with 1 here, and no branch result changes what the method does.
        if (refreshMode == 1) {
        }
    }

    @Override
    public void pullToLoadMore() {
    }

    @Override
    public boolean isDataEmpty() {
        // Always false, whatever the fragment currently shows.
        return false;
    }

    @Override
    public boolean haveMoreData() {
        // Always false, so the framework is never told that a further page exists.
        return false;
    }

    @Override
    public void setSortAndFilterData(GetFiltersByTableNameResult data, boolean isReset) {

    }

    @Override
    public void refreshByFilter(FilterMainInfo filter, List orderInfos) {

    }

    @Override
    public void refreshBySort(OrderbyInfo sortField) {

    }

    @Override
    public void setSearchStr(String keyword) {

    }
}
