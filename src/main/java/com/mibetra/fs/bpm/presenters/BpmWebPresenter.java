/*
 * Presenter for the web detail screen of a BPM task. The constructor creates a BpmJsHandler, which
 * bindWebView attaches to the web view and whose public fields this class reads later. start must
 * run before any more-menu item is chosen, because it creates the change-assignee and
 * cancel-instance actions that handleMoreAction uses. loadPage lists the more operations in a
 * dialog, and the chosen one is recorded and dispatched. The discuss item builds a message card
 * from the instance and task data and sends it.
 */
package com.mibetra.fs.bpm.presenters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.bpm.BPMBizTick;
import com.mibetra.fs.bpm.actions.CancelInstanceAction;
import com.mibetra.fs.bpm.actions.ChangeAssigneeAction;
import com.mibetra.fs.bpm.activity.BpmLogBoardAct;
import com.mibetra.fs.bpm.beans.MoreButtonItem;
import com.mibetra.fs.bpm.contracts.BpmWebContract;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.bpm.events.BpmRefreshDetailEvent;
import com.mibetra.fs.bpm.jsImp.BpmJsHandler;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.js.views.JsApiWebViewFragmentEx;
import com.mibetra.fs.metadata.actions.SendMsg2QiXinAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.ContactUtils;
import com.sybefen.fxdblib.beans.SessionMessageTemp;

import de.greenrobot.event.core.PublisherEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BpmWebPresenter implements BpmWebContract.Presenter {
    private BpmWebContract.View view;
    private TaskMViewArg taskArg;
    private BpmJsHandler jsHandler;
    private ChangeAssigneeAction changeAssigneeAction;
    private CancelInstanceAction cancelInstanceAction;

    public BpmWebPresenter(@NonNull BpmWebContract.View view, TaskMViewArg arg) {
        this.view = view;
        this.taskArg = arg;
        // jsHandler receives this presenter and the task argument before the view is told about
        // the presenter.
        this.jsHandler = new BpmJsHandler(this, taskArg);
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        initActions();
    }

    private void initActions() {
        // After a reassignment, a BpmRefreshDetailEvent is posted and the view reloads. After
        // cancelling the instance, the event is also posted but the screen closes instead. Errors
        // in either case only show a toast.
        changeAssigneeAction = new ChangeAssigneeAction(view.getActivityContext()).setCallBack(new BpmDataSource.ChangeTaskHandlerCallBack() {
            @Override
            public void onSuccess() {
                PublisherEvent.post(new BpmRefreshDetailEvent());
                view.refresh();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }
        });
        cancelInstanceAction = new CancelInstanceAction(view.getActivityContext()).setCallBack(new BpmDataSource.CancelInstanceCallBack() {
            @Override
            public void onSuccess() {
                PublisherEvent.post(new BpmRefreshDetailEvent());
                view.safeFinish();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void bindWebView(@NonNull JsApiWebViewFragmentEx webViewFragmentEx) {
        jsHandler.registerActions(webViewFragmentEx);
    }

    @Override
    public BpmWebContract.View getBoundView() {
        return view;
    }

    @Override
    public void loadPage() {
        // With no operations, no dialog is shown.
        if (jsHandler.moreOperations == null || jsHandler.moreOperations.isEmpty()) {
            return;
        }
        List<String> moreLabels = new ArrayList<>();
        // Labels are added in list order, so the index chosen in the dialog maps back to the same
        // item in moreOperations.
        for (MoreButtonItem moreButtonItem : jsHandler.moreOperations) {
            moreLabels.add(moreButtonItem.label);
        }

        DialogFragmentWrapper.showListDialog(view.getActivityContext(),
                null, moreLabels.toArray(new String[]{}),
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        final MoreButtonItem buttonItem = jsHandler.moreOperations.get(which);
                        handleMoreAction(buttonItem);
                    }
                });
    }

    private void handleMoreAction(MoreButtonItem buttonItem) {
        //更多按钮监控事件
        if (buttonItem.matchesActionCode(MoreButtonItem.MoreActionCode.ChangeBPMApprover)) {
            BPMBizTick.buildDetailEvent("ChangeBPMApprover", taskArg.getApiName()).tick();
            // jsHandler.taskId is passed as the instance ID along with the task type. candidateIds
            // are passed as preselected IDs and assigneeIds as excluded IDs.
            changeAssigneeAction
                    .setInstanceId(jsHandler.taskId)
                    .setTaskType(jsHandler.taskType)
                    .setPreselectedIds(jsHandler.candidateIds)
                    .setExcludedIds(jsHandler.assigneeIds)
                    .execute(null);
        } else if (buttonItem.matchesActionCode(MoreButtonItem.MoreActionCode.StopBPM)) {
            BPMBizTick.buildDetailEvent("StopBPM", taskArg.getApiName()).tick();
            // The instance is cancelled only from onPositive, using the instance ID of the task
            // argument.
            DialogFragmentWrapper.showConfirmDialog(view.getActivityContext(),
                    "确认要终止流程吗？",
                    "取消",
                    "确定",
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            cancelInstanceAction.setInstanceId(taskArg.getInstanceID()).execute(null);
                        }
                    });
        } else if (buttonItem.matchesActionCode(MoreButtonItem.MoreActionCode.ViewEntireBPM)) {
            BPMBizTick.buildDetailEvent("ViewEntireBPM", taskArg.getApiName()).tick();
            view.switch2SVGFrag();
        } else if (buttonItem.matchesActionCode(MoreButtonItem.MoreActionCode.ViewBPMInstanceLog)) {
            BPMBizTick.buildDetailEvent("BPMLog", taskArg.getApiName()).tick();
            // Opens the log board for the task argument's instance ID.
            view.getActivityContext().startActivity(BpmLogBoardAct.getIntent(view.getActivityContext(), taskArg.getInstanceID()));
        } else if (buttonItem.matchesActionCode(MoreButtonItem.MoreActionCode.Discuss)) {
            shareDiscuss();
        }
    }

    /**
     * 讨论，跳转到七信界面
     */
    private void shareDiscuss() {
        // The sender ID and the name in the time line both come from the current account user in
        // MetaDataConfig.
        int senderId = MetaDataConfig.getOptions().getAccount().getCurrentUser().getId();
        String title = getInstanceName();
        Map<String, String> infoMap = buildInfoMap();
        String timeTitle = buildTimeTitle(MetaDataConfig.getOptions().getAccount().getCurrentUser().getName());
        String linkUrl = buildLinkUrl();

        SessionMessageTemp sessionMessageTemp = new SessionMessageTemp();
        sessionMessageTemp.setMessageType("UGT");
        sessionMessageTemp.setSenderId(senderId);

        // The fixed type-specific values are passed with the instance name as the title. The
        // three-row info map, the name-and-time line and the link built below complete the
        // message.
        sessionMessageTemp.setUgtMsgContent(sessionMessageTemp,
                "业务流程",
                "f6",
                "#F09835",
                "fs://ugt_crm_common",
                title,
                infoMap,
                timeTitle,
                linkUrl);

        // The view is cast to Activity here, so this path requires the bound view to be an
        // Activity.
        SendMsg2QiXinAction action = new SendMsg2QiXinAction((Activity) view);
        action.execute(sessionMessageTemp);
    }



    //buildLinkUrl把objDataId和objDescApiName传到七信那边
    private String buildLinkUrl() {
        //拼接
        JSONObject json = new JSONObject();
        // The parameter is a JSON object holding objDescApiName "BpmInstance" and objDataId set to
        // the workflow instance's id, appended after the fixed prefix. If serializing fails, the
        // parameter is empty and the URL ends at the question mark.
        String param;
        try {
            json.put("objDescApiName", "BpmInstance");
            json.put("objDataId", getObjectId());
            param = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            param = "";
        }
        String url = "fs://" + "PROCESS/BPM?" + param;
        return url;
    }

    private String getObjectId(){
        // Returns an empty string when no workflow instance is held, and null when the instance
        // has no id field.
        return jsHandler.workflowInstance != null ? jsHandler.workflowInstance.getString("id") : "";
    }

    private String buildTimeTitle(String userName) {
        // The current time is formatted in the default time zone as two-digit month-day and
        // 24-hour hour:minute, placed after the user's name.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String timeTitle = "来自" + userName + " " + sdf.format(new Date());
        return timeTitle;
    }

    private String getInstanceName() {
        // Same fallback as getObjectId: empty when no instance is held, and null when the name
        // field is absent.
        String title = jsHandler.workflowInstance != null ? jsHandler.workflowInstance.getString("name") : "";
        return title;
    }



    private Map<String, String> buildInfoMap() {
        // LinkedHashMap keeps insertion order, so the rows appear as initiator, current task, then
        // related data.
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();

        String applicantName = "";
        String currTaskInfo = "";
        String objectInfo = "";

        if (jsHandler.workflowInstance != null) {
            // applicantId must be a decimal integer string, because a missing or non-numeric value
            // makes parseInt throw.
            applicantName = ContactUtils.getUserName(Integer.parseInt(jsHandler.workflowInstance.getString("applicantId")));
        }
        if (jsHandler.task != null) {
            currTaskInfo = jsHandler.task.getString("name");

            JSONObject taskExtension = jsHandler.task.getJSONObject("taskExtension");
            if (taskExtension != null) {
                String objectLabel = taskExtension.getString("entityName");
                String objectName = taskExtension.getString("objectName");
                // The pair is joined as objectName/entityName. For example, "Order 7" and "Order"
                // give "Order 7/Order", and a missing field appears as the text null.
                objectInfo = objectName + "/" + objectLabel;
            }
        }

        // Rows whose source is absent keep the empty string set above.
        infoMap.put("发起人:", applicantName);
        infoMap.put("当前任务:", currTaskInfo);
        infoMap.put("当前关联数据:", objectInfo);
        return infoMap;
    }
}
