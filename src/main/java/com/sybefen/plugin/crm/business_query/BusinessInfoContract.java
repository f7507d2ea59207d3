/*
 * Pairs the detail screen's view and presenter. The presenter fetches details for a query number
 * through updateInfos. The view toggles a loading indicator and renders the returned caption/value
 * list.
 */
package com.sybefen.plugin.crm.business_query;

import com.sybefen.plugin.crm.business_query.bean.BusinessQueryDetailInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

import java.util.List;

public interface BusinessInfoContract {
    interface View extends BaseView<Presenter> {

        void showLoading();

        void dismissLoading();

        void updateView(List<BusinessQueryDetailInfo> infos);
    }

    interface Presenter extends BasePresenter {

        void updateInfos(String queryNumber);
    }
}
