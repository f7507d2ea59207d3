/*
 * Pairs a view and a presenter for loading sort and filter options. The presenter requests them,
 * and the view shows or hides loading and receives the result together with a success flag.
 */
package com.sybefen.plugin.crm.selectobject.customer.contract;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

public interface SelectCustomerContract {
    interface View{
        void setPresenter(Presenter presenter);
        void showLoading();
        void dismissLoading();
        void setSortAndFilterItems(boolean success, GetFiltersByTableNameResult result);
        BaseActivity getActivity();
    }

    interface Presenter{
        void getSortAndFilterItems(CustomFilterType filterType);
    }
}
