/*
 * Pairs the view and the presenter of the workflow edit screen. The presenter shows loading, calls
 * dismissLoading when the update ends, and calls close only on success.
 */
package com.sybefen.plugin.crm.workflow.contracts;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowInfo;

public interface EditWorkFlowInfoContract {

    /**
     * setPresenter comes from BaseView and is called by the presenter's constructor.
     */
    interface View extends BaseView<EditWorkFlowInfoContract.Presenter>{

        void showLoading();

        void dismissLoading();

        void close(int resultCode);

    }

    interface Presenter extends BasePresenter {

        void changeConfirmor(WorkFlowInfo workFlowInfo);

    }

}
