/*
 * Presenter and view pair for an approval flow list. The view handles loading state and shows the
 * approval nodes, the instance detail and a numeric status. The view is typed by its presenter,
 * which it receives through setPresenter from BaseView.
 */
package com.mibetra.fs.workflow.contracts;

import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.http.instance.beans.GetDetailByInstanceIdResult;
import com.mibetra.fs.workflow.presenters.BasePresenter;

import java.util.List;

public interface ApproveFlowListContract {
    interface Presenter extends BasePresenter {

    }

    interface View<T extends Presenter> extends LoadingView<T> {

        void showApproveNodes(List<ApproveNodeData> data);

        void showInstanceDetail(GetDetailByInstanceIdResult result);

        void showStatus(int status);
    }

}
