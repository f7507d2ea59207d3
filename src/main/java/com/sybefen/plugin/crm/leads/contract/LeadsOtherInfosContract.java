/*
 * Pairs a presenter that loads the lead's other-info list with a view that receives the result as
 * a GetModifyLogListResult.
 */
package com.sybefen.plugin.crm.leads.contract;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;

public interface LeadsOtherInfosContract {
    interface Presenter extends BasePresenter{
        void updateOtherInfos();//获取其他信息列表
    }

    interface View extends BaseView<Presenter> {
        void updateOtherInfosView(GetModifyLogListResult data);
    }
}
