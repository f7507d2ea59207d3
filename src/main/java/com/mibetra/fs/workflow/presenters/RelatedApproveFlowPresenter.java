/*
 * Lists the approval instances linked to one object, identified by object type and id, and toggles
 * an empty view when there are none or the request fails.
 */
package com.mibetra.fs.workflow.presenters;

import com.mibetra.fs.workflow.contracts.RelatedApproveFlowContract;
import com.mibetra.fs.workflow.http.instance.ApproveInstanceService;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;

public class RelatedApproveFlowPresenter implements RelatedApproveFlowContract.Presenter {

    private RelatedApproveFlowContract.View view;
    private String objectId;
    private String objectType;

    /**
     * setPresenter runs before objectId and objectType are assigned, so the view must not call
     * load from inside it.
     */
    public RelatedApproveFlowPresenter(RelatedApproveFlowContract.View view, String objectId, String objectType) {
        this.view = view;
        this.view.setPresenter(this);
        this.objectId = objectId;
        this.objectType = objectType;
    }

    /**
     * 加载数据
     */
    @Override
    public void load() {
        loadApproveInstances();
    }

    private void loadApproveInstances() {
        view.showLoading();
        ApproveInstanceService.getInstancesByObjectId(objectType, objectId, new WebApiExecutionCallbackWrapper<GetApproveInstancesByObjectIdResult>(GetApproveInstancesByObjectIdResult.class) {
            @Override
            public void onSuccess(GetApproveInstancesByObjectIdResult result) {
                view.dismissLoading();
                // A null result, a null list and an empty list all count as empty: the empty view
                // is shown and the list is not updated.
                if (result == null || result.getSimpleInstances() == null || result.getSimpleInstances().isEmpty()) {
                    view.displayEmptyView(true);
                } else {
                    view.displayEmptyView(false);
                    view.updateApproveFlowList(result.getSimpleInstances());
                }
            }

            // Failure shows the message through the view and then the empty view, just as an empty
            // result does.
            @Override
            public void onFailure(String failureMessage) {
                view.dismissLoading();
                view.showErrorToast(failureMessage);
                view.displayEmptyView(true);
            }
        });
    }
}
