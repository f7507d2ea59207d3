/*
 * Presenter and loading view pair for one approval node. The view is refreshed with the node's
 * activity detail result.
 */
package com.mibetra.fs.workflow.contracts;

import com.mibetra.fs.workflow.http.task.beans.GetDetailByActivityIdResult;
import com.mibetra.fs.workflow.presenters.BasePresenter;

public interface ApproveNodeDetailContract {

    interface Presenter extends BasePresenter {

    }

    interface View<T extends Presenter> extends LoadingView<T> {

        void updateView(GetDetailByActivityIdResult result);
    }
}
