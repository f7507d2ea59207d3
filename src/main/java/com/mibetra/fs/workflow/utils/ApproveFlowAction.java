/*
 * Runs approval actions on behalf of a FragmentActivity. approve, reject and goBack each open a
 * remark dialog. Confirming it sends the remark through submitTaskResult as agree or reject, or
 * through cancelInstance for going back; changeApprover sends its request at once. Every request
 * shows a loading indicator and times itself with a UE event session; on return it closes the
 * session, hides the indicator and shows a toast. Only successes post an ApproveActionEvent, and
 * loading goes through the supplied ILoadingView or, when none is given, through an own
 * LoadingDialog.
 */
package com.mibetra.fs.workflow.utils;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.enums.ApproveActionEnum;
import com.mibetra.fs.workflow.events.ApproveActionEvent;
import com.mibetra.fs.workflow.factory.ChangeTaskHandlerHelper;
import com.mibetra.fs.workflow.factory.ILoadingView;
import com.mibetra.fs.workflow.http.instance.ApproveInstanceService;
import com.mibetra.fs.workflow.http.instance.beans.CancelResult;
import com.mibetra.fs.workflow.http.instance.beans.ChangeTaskHandlerResult;
import com.mibetra.fs.workflow.http.task.ApproveTaskService;
import com.mibetra.fs.workflow.http.task.beans.CompleteResult;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class ApproveFlowAction {
    private FragmentActivity activity;
    /**
     * Created only when no ILoadingView is supplied; showLoading and hideLoading use whichever of
     * the two exists.
     */
    private LoadingDialog loadingDialog;
    private ILoadingView loadingView;

    public ApproveFlowAction(FragmentActivity activity, ILoadingView loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
        if (loadingView == null) {
            this.loadingDialog = new LoadingDialog();
        }
    }

    /**
     * An empty taskId shows and then hides the loading indicator, sends nothing and shows no
     * toast. On success, only an actionName of agree or reject posts an event and shows a toast;
     * any other name just ends the session.
     */
    private void submitTaskResult(final String apiName, final String objectId, String taskId, String remark,
            final TriggerType triggerType, final String actionName) {
        showLoading(loadingView);
        if (TextUtils.isEmpty(taskId)) {
            hideLoading(loadingView);
        } else {
            // One session per request, tagged with the object for the stats. It is final so the
            // callbacks can end it or record the error.
            final UeEventSession session = StatEvent.ueEventSession(new String[] { "CRM_Avb_Approve_Pass_Reject" });
            session.addExData("apiName", apiName);
            session.addExData("objId", objectId);
            session.startTick();
            ApproveTaskService.complete(apiName, objectId, taskId, actionName, remark, triggerType,
                    new WebApiExecutionCallbackWrapper<CompleteResult>(CompleteResult.class) {

                        @Override
                        public void onSuccess(CompleteResult result) {
                            session.endTick();
                            hideLoading(loadingView);
                            // actionName comes from onInput as agree or reject. The match decides
                            // which ApproveActionEnum is posted and which toast text is shown.
                            if (TextUtils.equals("agree", actionName)) {
                                PublisherEvent.post(new ApproveActionEvent(ApproveActionEnum.PASS, apiName, objectId,
                                        triggerType));
                                ToastUtils.show("确认成功");
                            } else if (TextUtils.equals("reject", actionName)) {
                                PublisherEvent.post(new ApproveActionEvent(ApproveActionEnum.REJECT, apiName, objectId,
                                        triggerType));
                                ToastUtils.show("驳回成功");
                            }
                        }

                        @Override
                        public void onFailure(String exceptionMsg) {
                            // The failure is recorded with the wrapper's status code and failure
                            // description before the server message is shown.
                            session.errorTick(ErrorType.newInstance( 
                                    getStatusCode(), getFailureType().getDetailFailDesc()));
                            hideLoading(loadingView);
                            ToastUtils.show(exceptionMsg);
                        }
                    });
        }
    }

    /**
     * Picks the title, button and placeholder texts from status; PASS and REJECT differ only in
     * the confirm button. The detail tick fires when the dialog opens, so it counts opened
     * dialogs, not submitted ones. A status other than these three keeps the default texts, and
     * its input does nothing.
     */
    private void showApproveDialog(final String apiName, final String objectId, final String taskId,
            final ApproveNodeStatus status, final TriggerType triggerType) {
        String title = "填写审批意见";
        String confirmText = "确认";
        String placeholderText = "填写审批意见(200字以内)";
        if (status == ApproveNodeStatus.PASS) {
            ApproveBizHelper.tickDetail(ApproveBizHelper.ApproveOperation.Confrim, apiName, objectId, taskId);

            placeholderText = "填写审批意见(200字以内)";
            confirmText = "确认";
            title = "填写审批意见";
        } else if (status == ApproveNodeStatus.REJECT) {
            ApproveBizHelper.tickDetail(ApproveBizHelper.ApproveOperation.Reject, apiName, objectId, taskId);

            placeholderText = "填写审批意见(200字以内)";
            confirmText = "驳回";
            title = "填写审批意见";
        } else if (status == ApproveNodeStatus.GO_BACK) {
            title = "填写撤回意见";
            confirmText = "撤回";
            placeholderText = "填写撤回意见(200字以内)";

            ApproveBizHelper.tickDetail(ApproveBizHelper.ApproveOperation.Cancel, apiName, objectId, taskId);
        }
        // Multi-line input of at most three lines in a 76dp box. The negative callback is empty,
        // so cancelling sends no request.
        DialogFragmentWrapper.showInputDialogWithConfig(activity, title, "取消", confirmText,
                placeholderText, "", true, 200, new DialogFragmentWrapper.EditTextConfig.Builder()
                        .setHeight(FSScreen.dip2px(76.0F)).setMaxLines(3).setSingleLine(false)
                        .build(), new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                }, new MaterialDialog.InputCallback() {

                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (status == ApproveNodeStatus.PASS) {
                            submitTaskResult(apiName, objectId, taskId, input.toString(), triggerType, "agree");
                        } else if (status == ApproveNodeStatus.REJECT) {
                            submitTaskResult(apiName, objectId, taskId, input.toString(), triggerType, "reject");
                        } else if (status == ApproveNodeStatus.GO_BACK) {
                            String remark = input.toString();
                            cancelInstance(apiName, objectId, triggerType, remark);
                        }
                    }
                });
    }

    /**
     * Like reject and goBack, this only opens the remark dialog; nothing is sent until the user
     * confirms it.
     */
    public void approve(final String apiName, final String objectId, final String taskId,
            final TriggerType triggerType) {
        showApproveDialog(apiName, objectId, taskId, ApproveNodeStatus.PASS, triggerType);
    }

    public void reject(final String apiName, final String objectId, final String taskId,
            final TriggerType triggerType) {
        showApproveDialog(apiName, objectId, taskId, ApproveNodeStatus.REJECT, triggerType);
    }

    public void goBack(final String apiName, final String objectId, final String taskId,
            final TriggerType triggerType) {
        showApproveDialog(apiName, objectId, taskId, ApproveNodeStatus.GO_BACK, triggerType);
    }

    /**
     * Cancels by object rather than by task, so no taskId is needed; a success posts CANCEL.
     */
    private void cancelInstance(final String apiName, final String objectId, final TriggerType triggerType,
            final String remark) {
        showLoading(loadingView);
        final UeEventSession session = StatEvent.ueEventSession(new String[] { "CRM_Avb_Approve_Cancel" });
        session.addExData("apiName", apiName);
        session.addExData("objId", objectId);
        session.startTick();
        ApproveInstanceService.cancel(apiName, objectId, triggerType, remark,
                new WebApiExecutionCallbackWrapper<CancelResult>(CancelResult.class) {

                    @Override
                    public void onSuccess(CancelResult result) {
                        session.endTick();
                        hideLoading(loadingView);
                        PublisherEvent.post(new ApproveActionEvent(ApproveActionEnum.CANCEL, apiName, objectId,
                                triggerType));
                        ToastUtils.show("撤回审批成功");
                    }

                    @Override
                    public void onFailure(String exceptionMsg) {
                        session.errorTick(ErrorType.newInstance(
                                getStatusCode(), getFailureType().getDetailFailDesc()));
                        hideLoading(loadingView);
                        ToastUtils.show(exceptionMsg);
                    }
                });
    }

    /**
     * Sends at once, with no dialog. instanceId and userIds go to the service, while apiName and
     * objectId only tag the session and the posted event.
     */
    public void changeApprover(final String apiName, final String objectId, final TriggerType triggerType,
            final String instanceId, List<Integer> userIds) {
        showLoading(loadingView);
        final UeEventSession session = StatEvent.ueEventSession(new String[] { "CRM_Avb_Approve_Change_Handler" });
        session.addExData("apiName", apiName);
        session.addExData("objId", objectId);
        session.startTick();
        ApproveInstanceService.changeTaskHandler(instanceId, userIds,
                new WebApiExecutionCallbackWrapper<ChangeTaskHandlerResult>(ChangeTaskHandlerResult.class) {

                    @Override
                    public void onSuccess(ChangeTaskHandlerResult result) {
                        session.endTick();
                        hideLoading(loadingView);
                        PublisherEvent.post(new ApproveActionEvent(ApproveActionEnum.CHANGE_APPROVER, apiName,
                                objectId, triggerType));
                        ToastUtils.show("变更审批人成功");
                        // ChangeTaskHandlerHelper is reset on success and on failure alike, so its
                        // state is cleared whatever the outcome.
                        ChangeTaskHandlerHelper.reset();
                    }

                    @Override
                    public void onFailure(String exceptionMsg) {
                        session.errorTick(ErrorType.newInstance(
                                getStatusCode(), getFailureType().getDetailFailDesc()));
                        hideLoading(loadingView);
                        ToastUtils.show(exceptionMsg);
                        ChangeTaskHandlerHelper.reset();
                    }
                });
    }

    /**
     * Every caller passes the loadingView field, so the choice follows the constructor: the given
     * view when there is one, or else the dialog shown with an empty message.
     */
    private void showLoading(ILoadingView loadingView) {
        if (loadingView == null) {
            if (loadingDialog != null)
                loadingDialog.show(activity, "");
        } else {
            loadingView.showLoading();
        }
    }

    /**
     * Every request path that calls showLoading also reaches this on each outcome, either through
     * the empty-taskId branch or through a callback.
     */
    private void hideLoading(ILoadingView loadingView) {
        if (loadingView == null) {
            if (loadingDialog != null)
                loadingDialog.dismiss(activity);
        } else {
            loadingView.hideLoading();
        }
    }

}
