/*
 * Presenter and view pair for the approval instances related to one object. The view receives the
 * instance list, loading state, empty-state visibility and an error message for a toast. It
 * declares its own loading methods on BaseView instead of extending LoadingView.
 */
package com.mibetra.fs.workflow.contracts;

import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.presenters.BasePresenter;

import java.util.List;

public interface RelatedApproveFlowContract {
    interface Presenter extends BasePresenter{

    }
    interface View<T extends Presenter>extends BaseView<T>{
        /**
         * 更新关联的审批流程
         * @param simpleInstances
         */
        void updateApproveFlowList(List<GetApproveInstancesByObjectIdResult.MSimpleInstance> simpleInstances);
        void showLoading();
        void dismissLoading();
        /**
         * One method both shows and hides the empty state, chosen by the flag.
         */
        void displayEmptyView(boolean isVisible);
        void showErrorToast(String errorMsg);
    }
}
