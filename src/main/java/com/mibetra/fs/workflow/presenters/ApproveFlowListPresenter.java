/*
 * Loads one approval instance's detail for the flow-list screen and sends the result two ways: to
 * the view as nodes, instance detail and selected status, and as a rebuilt ApproveListConfig
 * posted on the event bus. Each load opens a timing session tagged with the instance id, which is
 * ended on success or marked with an error on failure. The view is bound in the constructor, and
 * the config passed there supplies the instance id, object id and selected position.
 */
package com.mibetra.fs.workflow.presenters;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.contracts.ApproveFlowListContract;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.events.ApproveListConfigEvent;
import com.mibetra.fs.workflow.http.instance.ApproveInstanceService;
import com.mibetra.fs.workflow.http.instance.beans.GetDetailByInstanceIdResult;
import com.mibetra.fs.workflow.utils.ApproveFlowDataConverter;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

public class ApproveFlowListPresenter implements ApproveFlowListContract.Presenter {

    private ApproveFlowListContract.View view;
    private ApproveListConfig config;

    public ApproveFlowListPresenter(ApproveFlowListContract.View view, ApproveListConfig config){
        this.view =view;
        this.config=config;
        this.view.setPresenter(this);
    }

    @Override
    public void load() {
        view.showLoading();
        // The session is final so the anonymous callback can close it, and startTick runs just
        // before the request so the timing spans from the call until a callback runs.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{"CRM_Avb_Approve_InstanceDetail"});
        session.addExData("instanceId", this.config.instanceId);
        session.startTick();
        ApproveInstanceService.getDetailByInstanceId(this.config.instanceId, new WebApiExecutionCallbackWrapper<GetDetailByInstanceIdResult>(GetDetailByInstanceIdResult.class) {
            @Override
            public void onSuccess(GetDetailByInstanceIdResult result) {
                session.endTick();
                view.dismissLoading();
                // A null result still dismisses loading but shows nothing and posts no event.
                if(result!=null){
                    showDetail(result);
                   // This local config shadows the field, hence
                   // ApproveFlowListPresenter.this.config for the object id; the applicant id is
                   // turned into a string by concatenation before the user lookup.
                   com.mibetra.fs.workflow.beans.ApproveListConfig config=new ApproveListConfig .Builder(ApproveFlowListPresenter.this.config.objectId,result.getEntityId())
                           .setInstanceStateEnum(ApproveInstanceStateEnum.getState(result.getState()))
                           .setInstanceName(result.getInstanceName())
                           .setEntityName(result.getEntityName())
                           .setObjectName(result.getObjectName())
                           .setSubmiter(Shell.getUser(""+result.getApplicantId()))
                           .setTriggerType(result.getTriggerType())
                           .setSubmitTime(result.getApplyTime())
                           .setLastUpdateTime(result.getLastModifyTime())
                           .setEndTime(result.getEndTime())
                           .setFlowName(result.getWorkFlowName())
                            .build();
                    PublisherEvent.post(new ApproveListConfigEvent(config));
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                // Runs the wrapper's own failure handling first, then records the error tick,
                // dismisses loading and toasts the message.
                super.onFailure(failureMessage);
                session.errorTick(ErrorType.newInstance(getStatusCode(), getFailureType().getDetailFailDesc()));
                view.dismissLoading();
                ToastUtils.show(failureMessage);
            }
        });
    }

    /**
     * Pushes the converted nodes, then the raw result, then the position kept in the config given
     * to the constructor.
     */
    private void showDetail(GetDetailByInstanceIdResult result) {
        this.view.showApproveNodes(ApproveFlowDataConverter.convertDetailResult(result));
        this.view.showInstanceDetail(result);
        this.view.showStatus(this.config.selectPosition);
    }
}
