/*
 * Opens the screens for viewing and editing the action records linked to a visit flow card.
 * batchEdit derives a type code, a visit id and the action ids from a card and hands them to
 * openBatchEdit. openBatchEdit either sends a long list to a separate batch screen or fetches form
 * data first. The fetch callback feeds startBatchAddOrEdit, which builds the field collection and
 * starts the editor for a result. openActionInfo fetches one action's fields and opens its detail
 * screen. A context that is also an ILoadingView shows a loading indicator around each request.
 */
package com.sybefen.plugin.crm.visit.visitflow.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchCollection;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.visit.BatchAddOrEditVisitActionAct;
import com.sybefen.plugin.crm.visit.VisitActionInfoAct;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.ActionDataInfo;
import com.sybefen.plugin.crm.visit.beans.GetActionInfoByFormIDsResult;
import com.sybefen.plugin.crm.visit.beans.GetActionInfoResult;
import com.sybefen.plugin.crm.visit.visitaction.batch.VisitActionBatchAct;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowActionEntity;

import java.util.ArrayList;
import java.util.List;

public class BatchEditHelper {

    private BatchEditHelper() {
    }

    /**
     * 不同的动作批量编辑，需要区分类
     */
    public static void batchEdit(Context context, VisitFlowActionEntity entity) {
        // Any type other than ActionVisit maps to the inventory service type, and toTypeCode turns
        // the two service types into codes 1 and 2.
        final ServiceObjectType type = DataTransformHelper.toServiceObjectType(entity.type);
        final int typeCode = DataTransformHelper.toTypeCode(type);

        // Taken from the first relation only; it is an empty string when the card has no linked
        // actions.
        String visitId = DataTransformHelper.getFirstVisitId(entity);
        // Null relations give an empty id list rather than null.
        final List<String> actionIdList = DataTransformHelper.getActionIds(entity.relationInfos);
        openBatchEdit(entity.relationInfos, context, actionIdList, typeCode, visitId, type);
    }


    /**
     * 启动批量添加、编辑界面
     */
    public static void openBatchEdit(List<VisitFormRelationInfo> infoList, Context context,
                                     List<String> actionIdList, int typeCode, String visitId,
                                     ServiceObjectType type) {
        // The cast runs before either branch, so callers must pass an Activity. A null list takes
        // the first branch, which shows a prompt.
        Activity activity = (Activity) context;
        // Ten or fewer relations are fetched and edited here. For example, 10 relations go to
        // loadActionsAndEdit, while 11 open VisitActionBatchAct with request code 173 and the raw
        // list, skipping the fetch.
        if (infoList == null || infoList.size() <= 10) {
            loadActionsAndEdit(context, actionIdList, infoList, typeCode, visitId);
        } else {
            activity.startActivityForResult(VisitActionBatchAct.getIntent(context, type.value, infoList), 173);
        }
    }


    /**
     * 加载所选拜访动作的表单数据、模型字段等
     */
    public static void loadActionsAndEdit(final Context context, List<String> actionIds, final List<VisitFormRelationInfo> infoList,
                                          final int typeCode, final String visitId) {
        // A null or empty selection only shows a prompt and sends no request.
        if (infoList != null && !infoList.isEmpty()) {
            if (context instanceof ILoadingView) {
                ((ILoadingView) context).showLoading();
            }
            // The request is asynchronous; infoList, typeCode and visitId are captured so the
            // callback can pair the returned form data with the selected relations.
            VisitService.getActionInfoByFormIDs(typeCode, actionIds, visitId, new WebApiExecutionCallbackWrapper<GetActionInfoByFormIDsResult>(GetActionInfoByFormIDsResult.class) {
                @Override
                public void onSuccess(GetActionInfoByFormIDsResult result) {
                    if (context instanceof ILoadingView) {
                        ((ILoadingView) context).dismissLoading();
                    }
                    // A null result only dismisses the loading indicator and opens nothing.
                    if (result != null) {
                        startBatchAddOrEdit(context, typeCode, infoList, result.actionDataInfos, visitId);
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                    // Base failure handling runs first, then the indicator is dismissed and the
                    // server message is shown to the user.
                    super.failed(failureType, httpCode, errorMessage);
                    if (context instanceof ILoadingView) {
                        ((ILoadingView) context).dismissLoading();
                    }
                    ToastUtils.show(errorMessage);
                }
            });
        } else {
            ToastUtils.show("\u8bf7\u5148\u9009\u62e9\u62dc\u8bbf\u52a8\u4f5c");//请先选择拜访动作
        }
    }

    /**
     * 启动批量编辑界面
     */
    public static void startBatchAddOrEdit(Context context, int mode, List<VisitFormRelationInfo> infoList, List<ActionDataInfo> actionList, String visitId) {

        // A null relation list builds nothing and starts no screen.
        if (infoList != null) {
            // Collects the formTemplateID of every returned action in response order, whether or
            // not a selected relation matches it; this is the id list passed to the editor.
            ArrayList<String> actionIds = new ArrayList<>();
            UDBatchCollection.Builder builder = new UDBatchCollection.Builder();
            // The builder is switched to multi-template mode before any template or data is
            // appended.
            builder.initMultiTemplate();
            if (actionList != null) {
                for (ActionDataInfo actionDataInfo : actionList) {
                    actionIds.add(actionDataInfo.formTemplateID);
                    List<UserDefinedFieldInfo> fieldInfoList = actionDataInfo.mUDFieldInfoLists;
                    List<UserDefineFieldDataListInfo> datas = actionDataInfo.mUDFieldDataLists;
                    // Each action's field template is appended once, and only when it has fields.
                    if (fieldInfoList != null && !fieldInfoList.isEmpty()) {
                        builder.appendMultiTemplate((ArrayList<UserDefinedFieldInfo>) fieldInfoList, ServiceObjectType.VisitAction);
                    }
                    if (datas != null && !datas.isEmpty()) {
                        // Only the first data record is used; its data id is written into the
                        // matching relation, so objects in the caller's list change in place.
                        UserDefineFieldDataListInfo dataInfo = datas.get(0);
                        for (VisitFormRelationInfo relationInfo : infoList) {
                            if (TextUtils.equals(relationInfo.getActionId(), actionDataInfo.formTemplateID)) {
                                relationInfo.mDataId = dataInfo.mDataid;
                                builder.appendData(relationInfo, (ArrayList) dataInfo.mUdfielddatas);
                                // Only the first relation with this action id receives the data;
                                // later relations with the same id are skipped.
                                break;
                            }
                        }
                    } else {
                        // With no saved data, the matching relation is appended blank with an
                        // empty data id, but only when the action has template fields; otherwise
                        // it is left out of the collection.
                        for (VisitFormRelationInfo relationInfo : infoList) {
                            if (TextUtils.equals(relationInfo.getActionId(), actionDataInfo.formTemplateID)) {
                                if (fieldInfoList != null && !fieldInfoList.isEmpty()) {
                                    relationInfo.mDataId = "";
                                    builder.appendData(relationInfo);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // For a context that is not an Activity, the collection is built but nothing is
            // launched. Otherwise the batch edit event is tracked and the editor is started with
            // request code 17.
            if (context instanceof Activity) {
                //批量编辑埋点
                BizHelper.trackDetailAction(ServiceObjectType.Visit, BizAction.BatchEdit, visitId);

                ((Activity) context).startActivityForResult(BatchAddOrEditVisitActionAct.getIntent(context, BatchAddOrEditVisitActionAct.class, builder.build(), mode, visitId, actionIds), 17);
            }
        }
    }

    public static void openActionInfo(final Context context, String objectDataId, final VisitFormRelationInfo relationInfo) {
        if (context instanceof ILoadingView) {
            ((ILoadingView) context).showLoading();
        }

        // The first argument is fixed at 1, the template id comes from the relation, and
        // objectDataId picks the record whose fields are loaded.
        VisitService.getActionInfo(1, relationInfo.formTemplateId, objectDataId, new WebApiExecutionCallbackWrapper<GetActionInfoResult>(GetActionInfoResult.class) {
            @Override
            public void onSuccess(GetActionInfoResult result) {
                if (context instanceof ILoadingView) {
                    ((ILoadingView) context).dismissLoading();
                }
                List udFieldDataLists = new ArrayList<>();
                // When no data records come back, the detail screen gets an empty value list;
                // otherwise it gets the first record's field values.
                if (result.userDefineFieldDatas != null && !result.userDefineFieldDatas.isEmpty()) {
                    udFieldDataLists = result.userDefineFieldDatas.get(0).mUdfielddatas;
                }

                // Started with startActivity, so no result comes back to the caller.
                context.startActivity(VisitActionInfoAct.getIntent(context, relationInfo,
                        (ArrayList) result.userDefinedFields, (ArrayList) udFieldDataLists));
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                super.failed(failureType, httpCode, errorMessage);
                if (context instanceof ILoadingView) {
                    ((ILoadingView) context).dismissLoading();
                }
                ToastUtils.show(errorMessage);
            }
        });
    }

}
