/*
 * MVP contract for the filter panel of object selection. The View is told when loading starts,
 * fails with a message, or succeeds, and it receives the filter list, a selected filter and extra
 * filter views. The Presenter adds nothing to BasePresenter.
 */
package com.sybefen.plugin.crm.selectobject.filter;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.selectobject.views.CommonSelectFilterView;

import java.util.List;

public interface SelectObjFilterContract {

    interface View {
        void startGetFilterData();

        void getFilterDataFail(String errorMsg);

        void getFilterDataSucc();

        void updateFilterDatas(List<FilterMainInfo> filters);

        void updateSelectedFilterData(FilterMainInfo filterMainInfo);

        void addFilterView(CommonSelectFilterView commonSelectFilterView);
    }

    interface Presenter extends BasePresenter {

    }

}
