/*
 * Groups a view contract, which takes a list of customer info records to display and inherits
 * loading behaviour, with a presenter contract that adds nothing to its base.
 */
package com.sybefen.plugin.crm.data_board.contract;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.LoadingView;
import com.sybefen.plugin.crm.data_board.beans.DataboardSASCustomerInfo;

import java.util.List;

public interface CustomerOpportunityContract {
    interface View<T extends Presenter> extends LoadingView<T> {
        /**
         * Receives the list to render; the parameter name suggests the first three entries, but
         * the type does not limit its size.
         */
        void updateView(List<DataboardSASCustomerInfo> sTop3CustomerOpportunityInfos);
    }

    interface Presenter extends BasePresenter {

    }
}
