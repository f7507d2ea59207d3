/*
 * Contract for the order's other-info panel: updateOtherInfos on the presenter pairs with
 * updateOtherInfosView, which takes a modification log result.
 */
package com.sybefen.plugin.crm.order.contracts;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;

public interface OrderOtherInfosContract {
    interface Presenter extends BasePresenter {
        void updateOtherInfos();

    }

    interface View extends BaseView<Presenter> {
        void updateOtherInfosView(GetModifyLogListResult getModifyLogListResult);
    }
}
