/*
 * Loads the detail of one activity within an approval instance and hands it to the bound view,
 * timing the request in a session tagged with both ids. Loading is shown before the call and
 * dismissed in both outcomes.
 */
package com.mibetra.fs.workflow.presenters;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.workflow.contracts.ApproveNodeDetailContract;
import com.mibetra.fs.workflow.http.task.ApproveTaskService;
import com.mibetra.fs.workflow.http.task.beans.GetDetailByActivityIdResult;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class ApproveNodeDetailPresenter implements ApproveNodeDetailContract.Presenter {
    private ApproveNodeDetailContract.View view;
    private String instanceId;
    private String activityId;

    public ApproveNodeDetailPresenter(ApproveNodeDetailContract.View view, String instanceId, String activityId) {
        this.view = view;
        this.instanceId = instanceId;
        this.activityId = activityId;
        this.view.setPresenter(this);
    }

    @Override
    public void load() {

        view.showLoading();

        // Both ids are added as extra data so the timing can be tied to this exact activity.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{"CRM_Avb_Approve_Task_Activate"});
        session.addExData("instanceId", this.instanceId);
        session.addExData("activityId", this.activityId);
        session.startTick();
        ApproveTaskService.getDetailByActivityId(instanceId, activityId, new WebApiExecutionCallbackWrapper<GetDetailByActivityIdResult>(GetDetailByActivityIdResult.class) {
            @Override
            public void onFailure(String failureMessage) {
                // The failure is recorded with the wrapper's status code and detail description
                // before loading is dismissed and the message is toasted.
                session.errorTick(ErrorType.newInstance(getStatusCode(), getFailureType().getDetailFailDesc()));
                view.dismissLoading();
                ToastUtils.show(failureMessage);
            }

            @Override
            public void onSuccess(GetDetailByActivityIdResult result) {
                session.endTick();
                view.dismissLoading();
                // A null result is handled as an error: loading is still dismissed, and a fixed
                // unknown-error message is shown instead of updating the view.
                if (result != null) {
                    view.updateView(result);
                } else {
                    ToastUtils.show("未知错误");
                }
            }
        });
    }
}
