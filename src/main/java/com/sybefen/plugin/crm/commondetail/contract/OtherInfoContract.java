/*
 * Pairs a view that displays a mobile log list result with a presenter that has a single call for
 * updating that data.
 */
package com.sybefen.plugin.crm.commondetail.contract;

import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

public interface OtherInfoContract {
    interface View extends BaseView<Presenter> {
        void updateOtherInfosView(GetLogListForMobileResult result);
    }

    interface Presenter extends BasePresenter {
        void updateOtherInfos();
    }
}
