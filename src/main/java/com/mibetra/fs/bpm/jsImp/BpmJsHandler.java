/*
 * Serves a workflow web page over the JavaScript bridge. registerActions binds sixteen action
 * names to this one handler, and handle dispatches each call by name, passing the call's "data"
 * object to a matching method. bpmInit stores the instance, task, task ids and extra menu items in
 * public fields that other code reads. Most of the other actions read objectId, and several also
 * entityId, from data.taskExtension. When these are empty they show a toast and log an error.
 * Otherwise they open a screen or run a metadata action, answer the page through sendCallback or
 * sendCallbackOfSuccess, and often post BpmRefreshDetailEvent.
 */
package com.mibetra.fs.bpm.jsImp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.bpm.actions.AbsClueFollowCloseAction;
import com.mibetra.fs.bpm.actions.AbsClueTransformAction;
import com.mibetra.fs.bpm.actions.AbsConfirmDeliveryAction;
import com.mibetra.fs.bpm.actions.AbsConfirmReceiveAction;
import com.mibetra.fs.bpm.actions.BpmRelatedObjAction;
import com.mibetra.fs.bpm.actions.IBpmClueContext;
import com.mibetra.fs.bpm.actions.ReturnHighSeaAction;
import com.mibetra.fs.bpm.activity.BpmEditFormAct;
import com.mibetra.fs.bpm.beans.CustomerData;
import com.mibetra.fs.bpm.beans.MoreButtonItem;
import com.mibetra.fs.bpm.contracts.BpmWebContract;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.bpm.events.BpmRefreshDetailEvent;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.dialogs.CommonDialog;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.JSApiOpenError;
import com.mibetra.fs.js.views.JsApiWebViewFragmentEx;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.AbsAddTeamMemberAction;
import com.mibetra.fs.metadata.actions.AbsChangeOwnerAction;
import com.mibetra.fs.metadata.actions.MetaDataContext;
import com.mibetra.fs.metadata.actions.TeamMemberAddContext;
import com.mibetra.fs.metadata.actions.basic.IAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.RelationObjListConfig;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.fxlog.DebugEvent;
import com.sybefen.fxlog.FCLog;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpmJsHandler extends BaseActionHandler {

    /**
     * Both auto-consume hooks return false. The action methods below answer the page themselves
     * once the user's action finishes. Actions such as completeTask, refresh and goBack send no
     * answer at all.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterActivityResult() {
        return false;
    }

    /**
     * Supplies the bound view used for the activity context, the loading indicator, refresh and
     * finish. It is dereferenced without a null check, so it must not be null.
     */
    private BpmWebContract.Presenter presenter;

    /**
     * This field and the task fields below are filled only by handleInit, and they stay null until
     * the page has sent bpmInit.
     */
    public JSONObject workflowInstance;

    public JSONObject task;

    public String taskType;
    public String taskId;//任务Id
    /**
     * IDs are stored as the string form of whatever JSON values the page sends, so a number 1001
     * becomes "1001".
     */
    public List<String> candidateIds;//候选人Id
    public List<String> assigneeIds;//处理人Id
    public String instanceId;

    /**
     * Parsed from the "moreOperations" string in the init data, and reset to null when bpmInit
     * carries no data.
     */
    public List<MoreButtonItem> moreOperations;

    public TaskMViewArg arg;

    /**
     * arg is dereferenced immediately, so it must not be null. instanceId is fixed here rather
     * than taken from the page.
     */
    public BpmJsHandler(BpmWebContract.Presenter presenter, TaskMViewArg arg) {
        this.presenter = presenter;
        this.instanceId = arg.getInstanceID();
        this.arg = arg;
    }



    /**
     * These final fields are initialised with literals, so they are compile-time constants. That
     * lets the same names serve as registration keys and as case labels in handle.
     */
    private final String initApiName = "bpmInit";
    private final String completeTaskApiName = "bpmFlowCompleteTask";
    private final String updateFormApiName = "bpmFlowUpdateForm";
    private final String addTeamMemberApiName = "bpmFlowAddTeamMember";
    private final String changeOwnerApiName = "bpmFlowChangeOwner";
    private final String addRelatedObjectApiName = "bpmFlowAddRelatedObject";
    private final String returnHighSeaApiName = "bpmFlowReturnHighSea";
    private final String refreshApiName = "bpmFlowRefresh";
    private final String goBackApiName = "bpmFlowGoBack";
    private final String showPromptApiName = "bpmFlowShowPrompt";
    private final String toObjectDetailApiName = "bpmFlowToObjectDetail";
    private final String clueFollowupApiName = "bpmFlowClueFollowup";
    private final String clueCloseApiName = "bpmFlowClueClose";
    private final String clueTransformApiName = "bpmFlowClueTransform";
    private final String confirmDeliveryApiName = "bpmFlowConfirmdelivery";
    private final String confirmReceiveApiName = "bpmFlowConfirmreceive";

    /**
     * Only names registered here reach handle. A case added to the switch without a matching line
     * here is never called.
     */
    public void registerActions(JsApiWebViewFragmentEx jsApiWebViewFragmentEx) {
        jsApiWebViewFragmentEx.registerActionHandler(initApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(completeTaskApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(updateFormApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(addTeamMemberApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(changeOwnerApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(addRelatedObjectApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(returnHighSeaApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(refreshApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(goBackApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(showPromptApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(toObjectDetailApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(clueFollowupApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(clueCloseApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(clueTransformApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(confirmDeliveryApiName, this);
        jsApiWebViewFragmentEx.registerActionHandler(confirmReceiveApiName, this);
    }

    @Override
    public void handle(Activity activity, String actionName, JSONObject json, int requestCode, BaseJavascriptBridge.WVJBResponseCallback callback) {
        // data may be null. Each handler checks it, except handleShowPrompt, which does not use
        // it.
        JSONObject data = json.getJSONObject("data");
        switch (actionName) {
            case completeTaskApiName:
                // Only asks the detail screen to reload; the page gets no callback.
                PublisherEvent.post(new BpmRefreshDetailEvent());
                break;
            case initApiName:
                handleInit(data);
                break;
            case updateFormApiName:
                handleUpdateForm(data);
                break;
            case addTeamMemberApiName:
                handleAddTeamMember(data);
                break;
            case changeOwnerApiName:
                handleChangeOwner(data);
                break;
            case addRelatedObjectApiName:
                handleAddRelatedObject(data);
                break;
            case returnHighSeaApiName:
                handleReturnHighSea(data);
                break;
            case refreshApiName:
                // refresh and goBack act directly on the bound view and send no callback.
                presenter.getBoundView().refresh();
                break;
            case goBackApiName:
                presenter.getBoundView().safeFinish();
                break;
            case showPromptApiName:
                handleShowPrompt(data);
                break;
            case toObjectDetailApiName:
                handleToObjectDetail(data);
                break;
            case clueFollowupApiName:
                // The number becomes the clue status in the action context: 1 for follow-up, 2 for
                // close.
                handleClueFollowOrClose(1, data);
                break;
            case clueCloseApiName:
                handleClueFollowOrClose(2, data);
                break;
            case clueTransformApiName:
                handleClueTransform(data);
                break;
            case confirmDeliveryApiName:
                handleConfirmDelivery(data);
                break;
            case confirmReceiveApiName:
                handleConfirmReceive(data);
                break;
            default:
                // Every name registered in registerActions has a case, so this toast appears only
                // for an action name not listed above.
                ToastUtils.show("暂不支持此功能");
        }
    }


    /**
     * addTeamMemberAction, changeOwnerAction and returnHighSeaAction are rebuilt on each call. The
     * other four are created on first use and then reused. The clue and confirm actions get their
     * callback reattached each call, while addRelatedObjectAction keeps the callback set at
     * creation.
     */
    private AbsAddTeamMemberAction addTeamMemberAction;
    private AbsChangeOwnerAction changeOwnerAction;
    private IAction addRelatedObjectAction;
    private IAction returnHighSeaAction;
    private AbsClueTransformAction clueTransformAction;
    private AbsClueFollowCloseAction clueFollowCloseAction;

    private AbsConfirmDeliveryAction confirmDeliveryAction;
    private AbsConfirmReceiveAction confirmReceiveAction;

    /**
     * The id lists are rebuilt on each call, so a second bpmInit replaces the earlier ids. When
     * data is null, only moreOperations is reset; the other fields keep their previous values.
     */
    private void handleInit(JSONObject data) {
        if (data != null) {
            workflowInstance = data.getJSONObject("workflowInstance");
            task = data.getJSONObject("task");
            // taskId is read from the task object. handleUpdateForm instead reads it from the
            // top-level data.
            taskId = getTaskId(task);
            candidateIds = new ArrayList<>();
            assigneeIds = new ArrayList<>();
            if (task != null) {
                taskType = task.getString("taskType");
                // The same pattern is used for both arrays. A missing array leaves its list empty
                // but not null; for example [1001,"a"] becomes ["1001","a"].
                JSONArray array = task.getJSONArray("candidateIds");
                if (array != null) {
                    for (Object id : array) {
                        candidateIds.add(id.toString());
                    }
                }
                array = task.getJSONArray("assigneeIds");
                if (array != null) {
                    for (Object id : array) {
                        assigneeIds.add(id.toString());
                    }
                }
            }
            moreOperations = JSON.parseArray(data.getString("moreOperations"), MoreButtonItem.class);
        } else {
            moreOperations = null;
        }
    }

    /**
     * Opens the edit form for the object named by taskExtension's entityId and objectId. It also
     * passes the top-level taskId and the nested "data" object, read as CustomerData. No page
     * callback is sent.
     */
    private void handleUpdateForm(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            String apiName = getEntityId(taskExtension);
            String objectId = getObjectId(taskExtension);
            if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(objectId)) {
                CustomerData extraData = data.getObject("data", CustomerData.class);
                presenter.getBoundView().getActivityContext().startActivity(BpmEditFormAct.getIntent(presenter.getBoundView().getActivityContext(), apiName, objectId, getTaskId(data), extraData));
            } else {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "updateForm,apiName=" + apiName + ",dateID=" + objectId);
            }
        }
    }

    /**
     * Runs in this order: build the action with its callback, show loading, fetch the object's
     * current owners, dismiss loading, then run the action with those owners. Success answers the
     * page and reloads the detail. Failure only shows a toast, so the page gets no answer.
     */
    private void handleAddTeamMember(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            String apiName = getEntityId(taskExtension);
            String objectId = getObjectId(taskExtension);
            if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(objectId)) {
                addTeamMemberAction = MetaDataConfig.getOptions().getActions().createAddTeamMemberAction(presenter.getBoundView().getActivityContext(), apiName, objectId)
                        .setCustomerCallback(new MetaDataSource.CustomerActionCallback() {
                    @Override
                    public void onSuccess() {
                        sendCallbackOfSuccess();
                        PublisherEvent.post(new BpmRefreshDetailEvent());
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.show(str);
                    }
                });
                presenter.getBoundView().showLoading();
                BpmDataRepository.getInstance().getObjectDataOwner(apiName, objectId, new BpmDataSource.GetObjectDataOwnerCallBack() {
                    @Override
                    public void onSuccess(final List<String> list) {
                        presenter.getBoundView().dismissLoading();
                        // The owner ids are used twice: converted to integers as the preset member
                        // ids, and as the owner's employee list in the context.
                        addTeamMemberAction.setMemberIds(MetaDataUtils.toIntegerList((Object) list)).execute(new TeamMemberAddContext() {
                            @Override
                            public TeamMemberInfo getOwner() {
                                TeamMemberInfo owner = new TeamMemberInfo();
                                owner.employeeIDList = list;
                                return owner;
                            }

                            @Override
                            public String getObjectDescribeApiName() {
                                return apiName;
                            }

                            @Override
                            public String getObjectDataID() {
                                return objectId;
                            }

                            @Override
                            public void showLoading() {
                                presenter.getBoundView().showLoading();
                            }

                            @Override
                            public void dismissLoading() {
                                presenter.getBoundView().dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // A failed owner lookup also clears the loading indicator, so it is not
                        // left showing.
                        presenter.getBoundView().dismissLoading();
                        ToastUtils.show(error);
                    }
                });

            } else {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "addTeamMember,apiName=" + apiName + ",dateID=" + objectId);
            }
        }
    }

    /**
     * The action is given a context holding only the object's id and a null describe. It must work
     * from apiName and the id alone.
     */
    private void handleChangeOwner(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            String apiName = getEntityId(taskExtension);
            String objectId = getObjectId(taskExtension);
            if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(objectId)) {
                changeOwnerAction = MetaDataConfig.getOptions().getActions().createChangeOwnerAction(presenter.getBoundView().getActivityContext(), apiName, objectId)
                        .setCallback(new AbsChangeOwnerAction.ChangeOwnerCallBack() {
                    @Override
                    public void onSuccess(String ownerId) {
                        sendCallbackOfSuccess();
                        PublisherEvent.post(new BpmRefreshDetailEvent());
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.show(str);
                    }
                });
                changeOwnerAction.execute(new MetaDataContext() {
                    @Override
                    public String getApiName() {
                        return apiName;
                    }

                    @Override
                    public ObjectData getObjectData() {
                        Map<String, Object> value = new HashMap<>();
                        // The id is stored under "_id", the only key this ObjectData carries.
                        value.put("_id", objectId);
                        return new ObjectData(value);
                    }

                    @Override
                    public ObjectDescribe getObjectDescribe() {
                        return null;
                    }

                    @Override
                    public void showLoading() {
                        presenter.getBoundView().showLoading();
                    }

                    @Override
                    public void dismissLoading() {
                        presenter.getBoundView().dismissLoading();
                    }
                });
            } else {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "changeOwner,apiName=" + apiName + ",dateID=" + objectId);
            }
        }
    }

    /**
     * Needs only objectId, and entityId is ignored. The action receives a one-element list holding
     * that id.
     */
    private void handleReturnHighSea(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            String objectId = getObjectId(taskExtension);
            if (TextUtils.isEmpty(objectId)) {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "returnHighSea,,dateID=" + objectId);
            } else {
                returnHighSeaAction = MetaDataConfig.getOptions().getActions().createReturnHighSeaAction(presenter.getBoundView().getActivityContext())
                        .setCallBack(new ReturnHighSeaAction.ReturnHighSeaCallBack() {
                    @Override
                    public void onSuccess() {
                        sendCallbackOfSuccess();
                        PublisherEvent.post(new BpmRefreshDetailEvent());
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.show(str);
                    }
                });
                returnHighSeaAction.execute(Collections.singletonList(objectId));
            }
        }
    }

    private void handleAddRelatedObject(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            String apiName = getEntityId(taskExtension);
            String objectId = getObjectId(taskExtension);
            if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(objectId)) {
                // The action is created once, so the activity context and callback from the first
                // call are kept for every later call.
                if (addRelatedObjectAction == null) {
                    addRelatedObjectAction = new BpmRelatedObjAction(presenter.getBoundView().getActivityContext()).setRelateCallBack(new BpmRelatedObjAction.RelateCallBack() {
                        @Override
                        public void onObjectsSelected(List<String> dataIds) {
                            // Builds a success response with code 0, then adds only the first
                            // selected id as data.
                            JSONObject res = JSON.parseObject(JSApiOpenError.toJsonErrorString(0, "操作成功"));
                            res.put("data", dataIds.get(0));
                            sendCallback(res);
                            PublisherEvent.post(new BpmRefreshDetailEvent());
                        }
                    });
                }
                // These four taskExtension keys describe the related object to pick. A missing key
                // is passed on as null.
                String relateApiName = taskExtension.getString("relatedEntityId");
                String relateField = taskExtension.getString("relatedFieldApiName");
                String relatedListName = taskExtension.getString("target_related_list_name");
                String displayName = taskExtension.getString("relatedEntityName");

                JSONObject jsonObject = taskExtension.getJSONObject("objectData");

                // Copying into a new map means a missing objectData yields an empty ObjectData
                // rather than null.
                Map<String, Object> value = new HashMap<>();
                if (jsonObject != null) {
                    value.putAll(jsonObject.getInnerMap());
                }
                ObjectData objectData = new ObjectData(value);

                RefTabObject refTabObject = new RefTabObject();
                refTabObject.setApiName(relateApiName);
                ObjectDescribe objectDescribe = new ObjectDescribe();
                objectDescribe.setDisplayName(displayName);
                refTabObject.setObjectDescribe(objectDescribe);
                // Opens the related list in select mode, with a create option, titled by the
                // related object's display name.
                RelationObjListConfig config = RelationObjListConfig.builder()
                        .setActionType(RelationObjListConfig.ACTION_TYPE_SELECT)
                        .setLookupFieldName(relateField)
                        .setLookupRelatedListName(relatedListName)
                        .setShowNewAction(true)
                        .setTitle(displayName)
                        .setSourceData(objectData)
                        .setRefTabObject(refTabObject)
                        .build();
                addRelatedObjectAction.execute(config);
            } else {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "addRelatedObject,apiName=" + apiName + ",dateID=" + objectId);
            }
        }
    }

    /**
     * Ignores data. Confirming returns the typed text as data, while cancelling closes the dialog
     * and sends nothing.
     */
    private void handleShowPrompt(JSONObject data) {
        final CommonDialog dialog = new CommonDialog(presenter.getBoundView().getActivityContext(), 1);
        dialog.setTitle("请填写审批意见");
        dialog.setListener(new CommonDialog.myDiaLogListener() {
            @Override
            public void onButtonClick(View view) {
                int id = view.getId();
                if (id == R.id.button_mydialog_enter) {
                    dialog.dismiss();
                    // The text is read after dismiss; the dialog's edit field still holds it at
                    // that point.
                    String content = dialog.getEditText().getText().toString();
                    JSONObject res = JSON.parseObject(JSApiOpenError.toJsonErrorString(0, "操作成功"));
                    res.put("data", content);
                    sendCallback(res);
                } else if (id == R.id.button_mydialog_cancel) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // The line limit is set after show, on the dialog's edit field.
        dialog.getEditText().setMaxLines(3);
    }

    /**
     * Reads apiName and objectId straight from data rather than from taskExtension. Both must be
     * non-empty before the detail screen opens.
     */
    private void handleToObjectDetail(JSONObject data) {
        String apiName = data == null ? null : data.getString("apiName");
        String objectId = getObjectId(data);
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(objectId)) {
            presenter.getBoundView().getActivityContext().startActivity(MetaDataConfig.getOptions().getNavigator().getDetailIntent(presenter.getBoundView().getActivityContext(), apiName, objectId));
        } else {
            ToastUtils.show("操作无法执行");
            FCLog.e(logEvent, "addRelatedObject,apiName=" + apiName + ",objectID=" + objectId);
        }
    }

    /**
     * This is the log tag for every FCLog error written by the handlers.
     */
    DebugEvent logEvent = new DebugEvent("BPM_JsApi");

    /**
     * Only objectId is checked. The context reports objectId as the owner id and objectName as the
     * clue id, which may be null. Success answers the page but posts no refresh event.
     */
    private void handleClueFollowOrClose(final int type, JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            final String objectId = getObjectId(taskExtension);
            final String clueId = getObjectName(taskExtension);
            if (TextUtils.isEmpty(objectId)) {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "clueFollowOrClose, type=" + type + " dateID=" + objectId);
            } else {
                if (clueFollowCloseAction == null) {
                    // Created on first use and reused. The callback below is replaced on every
                    // call.
                    clueFollowCloseAction = MetaDataConfig.getOptions().getActions().createClueFollowCloseAction(presenter.getBoundView().getActivityContext());
                }
                clueFollowCloseAction.setCustomerActionCallback(new MetaDataSource.CustomerActionCallback() {
                    @Override
                    public void onSuccess() {
                        sendCallbackOfSuccess();
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.show(str);
                    }
                });

                clueFollowCloseAction.execute(new IBpmClueContext() {
                    @Override
                    public String getOwnerId() {
                        return objectId;
                    }

                    @Override
                    public String getClueId() {
                        return clueId;
                    }

                    @Override
                    public int getClueStatus() {
                        return type;
                    }
                });
            }
        }
    }

    /**
     * Converts the object named by objectId. Like the other reused actions, it reattaches its
     * callback before each run and posts no refresh event.
     */
    private void handleClueTransform(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            final String objectId = getObjectId(taskExtension);
            if (TextUtils.isEmpty(objectId)) {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "clueFollowOrClose, dateID=" + objectId);
            } else {
                if (clueTransformAction == null) {
                    clueTransformAction = MetaDataConfig.getOptions().getActions().createClueTransformAction(presenter.getBoundView().getActivityContext());
                }
                clueTransformAction.setCustomerActionCallback(new MetaDataSource.CustomerActionCallback() {
                    @Override
                    public void onSuccess() {
                        sendCallbackOfSuccess();
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.show(str);
                    }
                });
                clueTransformAction.execute(objectId);
            }
        }
    }

    /**
     * Same shape as handleClueTransform, using the delivery confirmation action on objectId.
     */
    private void handleConfirmDelivery(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            final String objectId = getObjectId(taskExtension);
            if (TextUtils.isEmpty(objectId)) {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "clueFollowOrClose, dateID=" + objectId);
            } else {
                if (confirmDeliveryAction == null) {
                    confirmDeliveryAction = MetaDataConfig.getOptions().getActions().createConfirmDeliveryAction(presenter.getBoundView().getActivityContext());
                }
                confirmDeliveryAction.setCustomerActionCallback(new MetaDataSource.CustomerActionCallback() {
                    @Override
                    public void onSuccess() {
                        sendCallbackOfSuccess();
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.show(str);
                    }
                });

                confirmDeliveryAction.execute(objectId);
            }

        }
    }

    /**
     * Same shape again, using the receipt confirmation action.
     */
    private void handleConfirmReceive(JSONObject data) {
        if (data != null) {
            JSONObject taskExtension = getTaskExtension(data);
            final String objectId = getObjectId(taskExtension);
            if (TextUtils.isEmpty(objectId)) {
                ToastUtils.show("操作无法执行");
                FCLog.e(logEvent, "clueFollowOrClose, dateID=" + objectId);
            } else {
                if (confirmReceiveAction == null) {
                    confirmReceiveAction = MetaDataConfig.getOptions().getActions().createConfirmReceiveAction(presenter.getBoundView().getActivityContext());
                }
                confirmReceiveAction.setCustomerActionCallback(new MetaDataSource.CustomerActionCallback() {
                    @Override
                    public void onSuccess() {
                        sendCallbackOfSuccess();
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.show(str);
                    }
                });
                confirmReceiveAction.execute(objectId);
            }

        }
    }


    /**
     * These helpers return null for null input. Callers can chain getTaskExtension with the
     * readers and rely on a final TextUtils.isEmpty test to catch any missing level.
     */
    private String getEntityId(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.getString("entityId");
    }


    private String getObjectName(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.getString("objectName");
    }

    private String getObjectId(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.getString("objectId");
    }

    private String getTaskId(JSONObject data) {
        return data == null ? null : data.getString("taskId");
    }

    private JSONObject getTaskExtension(JSONObject data) {
        return data == null ? null : data.getJSONObject("taskExtension");
    }
}
