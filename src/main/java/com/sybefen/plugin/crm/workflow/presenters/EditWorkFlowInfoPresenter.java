/*
 * Presenter for editing a workflow's approvers. It sends the edited definition through
 * WorkFlowService.updateWorkFlow and reports back to the view. On success it posts
 * ModifyConfirmorEvent and closes the screen; on failure it only shows the error.
 */
package com.sybefen.plugin.crm.workflow.presenters;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.workflow.api.WorkFlowService;
import com.sybefen.plugin.crm.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.workflow.contracts.EditWorkFlowInfoContract;
import com.sybefen.plugin.crm.workflow.events.ModifyConfirmorEvent;

import de.greenrobot.event.core.PublisherEvent;

public class EditWorkFlowInfoPresenter implements EditWorkFlowInfoContract.Presenter{

    EditWorkFlowInfoContract.View view;
    private String workFlowId;

    /**
     * Registers itself on the view right away, so the view holds its presenter before any other
     * call arrives.
     */
    public EditWorkFlowInfoPresenter(EditWorkFlowInfoContract.View view, String workFlowId) {
        this.view = view;
        this.workFlowId = workFlowId;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void changeConfirmor(WorkFlowInfo workFlowInfo) {
        view.showLoading();
        // The type comes from the passed definition, but the workflow ID is the one given to the
        // constructor, not workFlowInfo.workFlowID.
        WorkFlowService.updateWorkFlow(workFlowInfo.type, workFlowId, workFlowInfo, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void showToast(String errMsg) {
                view.dismissLoading();
                ToastUtils.show(errMsg);
            }

            @Override
            public void handleResult(Object o) {
                view.dismissLoading();
                PublisherEvent.post(new ModifyConfirmorEvent());
                // -1 is the value of Activity.RESULT_OK.
                view.close(-1);
            }
        });
    }
}
