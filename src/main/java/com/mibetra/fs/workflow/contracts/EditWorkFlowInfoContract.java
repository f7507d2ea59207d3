/*
 * Presenter and view pair for editing a workflow: the presenter saves a WorkFlowInfo, and the view
 * shows or hides loading and closes with an int result. This View is not generic and is bound to
 * this Presenter.
 */
package com.mibetra.fs.workflow.contracts;

import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.presenters.BasePresenter;

public interface EditWorkFlowInfoContract{

    interface Presenter extends BasePresenter{
        void save(WorkFlowInfo workFlowInfo);

    }

    interface View extends BaseView<Presenter>{
        void close(int result);
        void showLoading();
        void dismissLoading();

    }
}
