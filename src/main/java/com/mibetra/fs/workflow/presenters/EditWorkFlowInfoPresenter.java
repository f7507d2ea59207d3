/*
 * Saves edits to one workflow and closes the editing view on success. The workflow id is fixed at
 * construction, while the edited info comes with each save call.
 */
package com.mibetra.fs.workflow.presenters;

import android.app.Activity;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.workflow.api.WorkFlowService;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.contracts.EditWorkFlowInfoContract;
import com.mibetra.fs.workflow.events.ModifyConfirmorEvent;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

public class EditWorkFlowInfoPresenter implements EditWorkFlowInfoContract.Presenter {
    private EditWorkFlowInfoContract.View view;
    private String workFlowId;

    public EditWorkFlowInfoPresenter(EditWorkFlowInfoContract.View view, String workFlowId){
        this.view=view;
        this.workFlowId=workFlowId;
        this.view.setPresenter(this);
    }

    @Override
    public void save(WorkFlowInfo workFlowInfo) {
        view.showLoading();
        WorkFlowService.updateWorkFlow(workFlowInfo.type,workFlowId,workFlowInfo, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void onFailure(String failureMessage) {
                view.dismissLoading();
                ToastUtils.show(failureMessage);
            }

            @Override
            public void onSuccess(Object o) {
                view.dismissLoading();
                // ModifyConfirmorEvent is posted before the view closes with RESULT_OK, so bus
                // listeners and the result code both signal the save.
                PublisherEvent.post(new ModifyConfirmorEvent());
                view.close(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void load() {

    }
}
