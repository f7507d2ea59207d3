/*
 * Turns visit info, sign states, action relations and permissions into the ordered VisitFlowEntity
 * list the flow adapter shows, and answers permission and completion questions about that list.
 * buildFlowEntities creates all four cards. It fills the sign cards through fillSignEntity and the
 * action cards through getStatusFromActions and applyActionAuth, then keeps only the cards enabled
 * by sign state or by object functions. refreshSignEntities and applyAuthToActions later update
 * the entities of an existing list in place, so the list can be refreshed without being rebuilt.
 * The remaining static methods map between flow types, service object types and numeric codes.
 */
package com.sybefen.plugin.crm.visit.visitflow.helper;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.cloudctr.CrmCloudCtrManager;
import com.sybefen.plugin.crm.cloudctr.processor.HideVABEP;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowActionEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowSignEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowStatusType;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowType;

import java.util.ArrayList;
import java.util.List;

public class DataTransformHelper {

    private DataTransformHelper() {}

    public static VisitFlowStatusType toStatus(VisitExtendBean.SignState state) {
        // Only AlreadySigned gives Completed; null and every other state give NotStarted, so this
        // mapping never yields InProgress.
        if (state != null) {
            if (state == VisitExtendBean.SignState.AlreadySigned) {
                return VisitFlowStatusType.Completed;
            }
        }
        return VisitFlowStatusType.NotStarted;
    }

    public static VisitFlowStatusType getStatusFromActions(List<VisitFormRelationInfo> actions) {
        if (actions == null || actions.isEmpty()) {
            return VisitFlowStatusType.NotStarted;
        }
        List<Integer> statusList = new ArrayList<>();
        for (VisitFormRelationInfo action : actions) {
            statusList.add(action.actionStatus);
        }
        //如果有一个状态不一样就认为是Progress状态
        int firstStatus = statusList.get(0);
        for (Integer status : statusList) {
            if (status != firstStatus) {
                return VisitFlowStatusType.InProgress;
            }
        }
        // A uniform list is Completed only when the shared status equals 1. For example, [1,1]
        // gives Completed, [0,0] or [2,2] give NotStarted, and [1,0] gives InProgress.
        return firstStatus == 1 ? VisitFlowStatusType.Completed : VisitFlowStatusType.NotStarted;
    }

    public static List<VisitFlowEntity> buildFlowEntities(VisitInfo visitInfo, VisitExtendBean visitExtendBean, GetObjectRelationListsResult actionResult, List<AllAuthData> mainAllData, List<ObjectWithFunc> objectWithFuncs) {
        List<VisitFlowEntity> entities = new ArrayList<>();
        VisitFlowSignEntity signInEntity = new VisitFlowSignEntity(VisitFlowType.SignIn);
        VisitFlowSignEntity signOutEntity = new VisitFlowSignEntity(VisitFlowType.SignOut);
        VisitFlowActionEntity visitActionEntity = new VisitFlowActionEntity(VisitFlowType.ActionVisit);
        VisitFlowActionEntity inventoryEntity = new VisitFlowActionEntity(VisitFlowType.ActionInventory);

        // Sign cards are filled only when both visit info and sign config exist; otherwise they
        // keep their default field values.
        if (visitExtendBean != null && visitInfo != null) {
            fillSignEntity(visitInfo, visitExtendBean, signInEntity, true);
            if (signInEntity.isDone) {
                // Sign-out details are filled only after sign-in is done. Before that, sign-out
                // keeps its configured status but cannot be signed and shows no time or address.
                fillSignEntity(visitInfo, visitExtendBean, signOutEntity, false);
            } else {
                signOutEntity.status = toStatus(visitExtendBean.mSignOutStatus);
                signOutEntity.isDone = false;
                signOutEntity.canSign = false;
                signOutEntity.time = 0;
                signOutEntity.address = "";
            }
        }
        // Without an action result, both action cards keep a null status, null relations and the
        // default true relate and edit flags.
        if (actionResult != null) {
            visitActionEntity.status = getStatusFromActions(actionResult.visitActionList);
            visitActionEntity.relationInfos = actionResult.visitActionList;
            applyActionAuth(VisitFlowType.ActionVisit, visitActionEntity, objectWithFuncs, mainAllData);

            inventoryEntity.status = getStatusFromActions(actionResult.inventoryActionList);
            inventoryEntity.relationInfos = actionResult.inventoryActionList;
            applyActionAuth(VisitFlowType.ActionInventory, inventoryEntity, objectWithFuncs, mainAllData);
        }
        // The order of these adds fixes the display order: sign-in, visit actions, inventory,
        // sign-out. Sign cards are dropped when the config is null or their state is Disabled.
        // Action cards appear only when a matching object function exists, whether or not
        // actionResult was given.
        if (visitExtendBean != null && visitExtendBean.mSignInStatus != VisitExtendBean.SignState.Disabled) {
            entities.add(signInEntity);
        }
        if (findFuncByType(objectWithFuncs, VisitFlowType.ActionVisit) != null) {
            entities.add(visitActionEntity);
        }
        if (findFuncByType(objectWithFuncs, VisitFlowType.ActionInventory) != null) {
            entities.add(inventoryEntity);
        }
        if (visitExtendBean != null && visitExtendBean.mSignOutStatus != VisitExtendBean.SignState.Disabled) {
            entities.add(signOutEntity);
        }

        return entities;
    }

    public static void refreshSignEntities(List<VisitFlowEntity> items, VisitInfo visitInfo, VisitExtendBean visitExtendBean) {
        // Any missing input leaves the list untouched.
        if (items == null || items.size() == 0 || visitInfo == null || visitExtendBean == null) {
            return;
        }
        for (VisitFlowEntity item : items) {
            if (item instanceof VisitFlowSignEntity) {
                VisitFlowSignEntity signEntity = (VisitFlowSignEntity) item;
                // Unlike buildFlowEntities, sign-out is filled from its own state even when
                // sign-in is not done; action cards are left as they are.
                if (item.type == VisitFlowType.SignIn) {
                    fillSignEntity(visitInfo, visitExtendBean, signEntity, true);
                } else if (item.type == VisitFlowType.SignOut) {
                    fillSignEntity(visitInfo, visitExtendBean, signEntity, false);
                }
            }
        }
    }


    private static void fillSignEntity(VisitInfo visitInfo, VisitExtendBean visitExtendBean, VisitFlowSignEntity visitSignEntity, boolean isSignIn) {
        // A closed visit marks the step done and unsignable whatever its sign state. For example,
        // a visit with status 99 whose sign-in is not yet signed gets isDone true, canSign false
        // and time set to signInTime.
        boolean isClosedState = isClosed(visitInfo);
        visitSignEntity.status = toStatus(isSignIn ? visitExtendBean.mSignInStatus : visitExtendBean.mSignOutStatus);
        visitSignEntity.isDone = isClosedState || visitSignEntity.status == VisitFlowStatusType.Completed;
        visitSignEntity.canSign = !isClosedState && (!visitSignEntity.isDone);
        // The time is zero until the step is done.
        visitSignEntity.time = visitSignEntity.isDone ? (isSignIn ? visitInfo.signInTime : visitInfo.signOutTime) : 0;
        // The address is overwritten only when the location exists, so an entity reused by refresh
        // keeps its earlier address when the location is null.
        if (isSignIn) {
            if (visitInfo.signInLocation != null) {
                visitSignEntity.address = visitInfo.signInLocation.address;
            }
        } else {
            if (visitInfo.signOutLocation != null) {
                visitSignEntity.address = visitInfo.signOutLocation.address;
            }
        }
    }

    public static ServiceObjectType toServiceObjectType(VisitFlowType visitFlowType) {
        // Every type other than ActionVisit, including the sign types and Unknown, maps to
        // InventoryAction.
        final ServiceObjectType type = visitFlowType == VisitFlowType.ActionVisit ? ServiceObjectType.VisitAction : ServiceObjectType.InventoryAction;
        return type;
    }

    public static List<String> getActionIds(List<VisitFormRelationInfo> infos) {
        // Never returns null; null or empty input gives an empty list.
        List<String> actionIds = new ArrayList<>();
        if (infos != null && !infos.isEmpty()) {
            for (VisitFormRelationInfo info : infos) {
                actionIds.add(info.getActionId());
            }
        }
        return actionIds;
    }

    public static boolean isClosed(VisitInfo visitInfo) {
        // A null visit counts as closed, and so do status codes 1 and 99.
        return visitInfo == null || visitInfo.status == 1 || visitInfo.status == 99;
    }

    public static String getFirstVisitId(VisitFlowActionEntity entity) {
        return entity.relationInfos != null && entity.relationInfos.size() > 0 ? entity.relationInfos.get(0).visitId : "";
    }

    public static int toTypeCode(ServiceObjectType actionType) {
        // VisitAction gives 1, InventoryAction gives 2, and any other type or null gives 0.
        int type = 0;
        if (actionType == ServiceObjectType.VisitAction) {
            type = 1;
        } else if (actionType == ServiceObjectType.InventoryAction) {
            type = 2;
        }
        return type;
    }

    public static boolean hasIncompleteSign(List<VisitFlowEntity> items) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        // True if any sign card is not done, or is done but has no address. Action cards are
        // ignored, and a null or empty list gives false.
        for (VisitFlowEntity item : items) {
            if (item instanceof VisitFlowSignEntity) {
                if (!((VisitFlowSignEntity) item).isDone
                        || (((VisitFlowSignEntity) item).isDone && TextUtils.isEmpty(((VisitFlowSignEntity) item).address))) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean hasFinishVisitAuth(List<AllAuthData> allAuthDatas) {
        if (allAuthDatas == null || allAuthDatas.isEmpty()) {
            return false;
        }
        // Only entries that pass goodData count toward the finish permission.
        for (AllAuthData data : allAuthDatas) {
            if (data.goodData() && data.mAuthType == AllAuthEnum.Visit_FinishVisit) {
                return true;
            }
        }
        return false;
    }

    private static void applyActionAuth(VisitFlowType visitFlowType, VisitFlowActionEntity actionEntity, List<ObjectWithFunc> objectWithFuncs,
                                        List<AllAuthData> allAuthDatas) {
        // For visit actions, relating needs Common_Relate in the visit-action object function.
        // Editing needs Visit_VisitActionEdit in the main auth list and needs the cloud switch not
        // to hide batch edit.
        if (visitFlowType == VisitFlowType.ActionVisit) {
            boolean hasRelateFunc = hasRelateAuth(findFuncByType(objectWithFuncs, VisitFlowType.ActionVisit));
            actionEntity.canRelate = hasRelateFunc;
            actionEntity.canEdit = hasVisitActionEditAuth(allAuthDatas) && !isBatchEditHidden();
        } else if (visitFlowType == VisitFlowType.ActionInventory) {
            boolean hasRelateFunc = hasRelateAuth(findFuncByType(objectWithFuncs, VisitFlowType.ActionInventory));
            actionEntity.canRelate = hasRelateFunc;
            // Inventory cards are never editable, whatever the auth data says.
            actionEntity.canEdit = false;
        }
    }


    /**
     * 给卡片分别设置关联、编辑权限；
     * 主要逻辑：拜访动作----如果控制点没有隐藏批量编辑功能，有拜访动作编辑权限就支持编辑
     */
    public static void applyAuthToActions(List<VisitFlowEntity> entities, List<ObjectWithFunc> objectWithFuncs,
                                          List<AllAuthData> allAuthDatas) {
        // An empty auth list returns early, so the flags keep their previous values instead of
        // being cleared.
        if (entities == null || entities.size() == 0 || allAuthDatas == null || allAuthDatas.size() == 0) {
            return;
        }
        for (VisitFlowEntity entity : entities) {
            if (entity instanceof VisitFlowActionEntity) {
                // The entity's own type picks the permission rule, so sign cards and non-action
                // entities are skipped.
                applyActionAuth(entity.type, (VisitFlowActionEntity) entity, objectWithFuncs, allAuthDatas);
            }
        }
    }

    /**
     * 是否拥有拜访动作编辑权限
     */
    public static boolean hasVisitActionEditAuth(List<AllAuthData> allAuthDatas) {
        // Only entries that pass goodData are checked; the first Visit_VisitActionEdit entry
        // returns true.
        if (allAuthDatas != null && allAuthDatas.size() > 0) {
            for (AllAuthData authData : allAuthDatas) {
                if (authData.goodData()) {
                    if (authData.mAuthType == AllAuthEnum.Visit_VisitActionEdit) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 判断是否有拜访动作编辑权限
    public static boolean canEditRelation(RelationObjBean relationObjBean) {
        // Checks the relation object's own auth list, not the main one; any null along the chain
        // gives false.
        if (relationObjBean != null && relationObjBean.objectWithFunc != null && relationObjBean.objectWithFunc.authDataList != null) {
            boolean power = hasVisitActionEditAuth(relationObjBean.objectWithFunc.authDataList);
            return power;
        } else
            return false;
    }


    private static boolean hasRelateAuth(ObjectWithFunc visitActionObjFunc) {
        if (visitActionObjFunc != null) {
            // The relate permission is read from this object function's own auth list, and only
            // entries that pass goodData count.
            for (AllAuthData authData : visitActionObjFunc.authDataList) {
                if (authData.goodData()) {
                    if (authData.mAuthType == AllAuthEnum.Common_Relate) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static ObjectWithFunc findFuncByType(List<ObjectWithFunc> objectWithFuncs, VisitFlowType visitFlowType) {
        if (objectWithFuncs == null || objectWithFuncs.isEmpty()) {
            return null;
        } else {
            for (ObjectWithFunc objectWithFunc : objectWithFuncs) {
                // Returns the first function whose type equals the service value for the flow
                // type; sign and Unknown types never match and give null.
                if (visitFlowType == VisitFlowType.ActionVisit && ServiceObjectType.VisitAction.value == objectWithFunc.type
                        || visitFlowType == VisitFlowType.ActionInventory && ServiceObjectType.InventoryAction.value == objectWithFunc.type) {
                    return objectWithFunc;
                }
            }
        }
        return null;
    }

    public static boolean isBatchEditHidden() {
        // The processor is looked up by key on every call; when no processor is registered, batch
        // edit is shown.
        HideVABEP processor = (HideVABEP) CrmCloudCtrManager.getProcessor("crm_hide_visitaction_batchedit");
        return processor != null && processor.isHidden();
    }

}
