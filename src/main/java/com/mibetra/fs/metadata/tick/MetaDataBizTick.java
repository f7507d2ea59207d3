/*
 * Builds and reports business-tracking events for metadata object pages. Each event-making path
 * goes through buildEvent, which assembles a CrmBizTick event and validates it without firing. The
 * event's module is an object name passed through normalizeObjectName, and its ID joins module,
 * sub-module and operation with underscores. createEvent and createEventWithId hand the unfired
 * event back to the caller, while tickEvent, tickList and tickDetail validate it again and fire
 * it. tickSmartForm and tickByObject go through tickWithCardType, which adds a normalized cardType
 * value before firing.
 */
package com.mibetra.fs.metadata.tick;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.stat_engine.EngineManager;
import com.sybefen.stat_engine.biztick.CrmBizTick;
import com.sybefen.stat_engine.events.BizLogEvent;
import com.sybefen.stat_engine.utils.MonitorSP;

public class MetaDataBizTick {

    private static final String tag = MetaDataBizTick.class.getSimpleName();

    /**
     * Example: tickList(View, "Foo__c"), if CoreObjType does not map that name to another type,
     * gives module "Paasobj", event ID "Paasobj_List_View", objectApiName "Foo__c" and a null
     * objectID.
     */
    private static BizLogEvent buildEvent(String bizName, MetaDataSubModule subModule, MetaDataBizOpID bizOpID, String objectApiName, String objectId) {
        String subModuleName = subModule.name();
        String operationName = bizOpID.name();
        String moduleName = bizName;
        BizLogEvent event = CrmBizTick.crmEvent(moduleName + "_" + subModuleName + "_" + operationName)
                .module(moduleName)
                .subModule(subModuleName)
                .operationID(operationName)
                .objectApiName(objectApiName)
                .objectID(objectId);
        // Validation only: a missing field is logged here when the event is created, and firing is
        // left to the caller.
        tickIfValid(event, false);
        return event;
    }

    public static BizLogEvent createEvent(MetaDataSubModule subModule, MetaDataBizOpID bizOpID, String objectApiName) {
        return buildEvent(toBizName(objectApiName), subModule, bizOpID, objectApiName, null);
    }

    public static BizLogEvent createEventWithId(MetaDataSubModule subModule, MetaDataBizOpID bizOpID, String objectApiName, String objectID) {
        return buildEvent(toBizName(objectApiName), subModule, bizOpID, objectApiName, objectID);
    }

    public static void tickEvent(MetaDataSubModule subModule, MetaDataBizOpID bizOpID, String objectApiName, String objectID) {
        BizLogEvent event = MetaDataBizTick.createEventWithId(subModule, bizOpID, objectApiName, objectID);
        // Second check, this time with firing; an invalid event is logged again and not sent.
        tickIfValid(event, true);
    }

    public static void tickList(MetaDataBizOpID bizOpID, String objectApiName) {
        tickEvent(MetaDataSubModule.List, bizOpID, objectApiName, null);
    }

    public static void tickDetail(MetaDataBizOpID bizOpID, String objectApiName, String objectId) {
        tickEvent(MetaDataSubModule.Detail, bizOpID, objectApiName, objectId);
    }

    /**
     * 验证event属性完整性，fireEvent为true时上报
     */
    private static void tickIfValid(BizLogEvent event, boolean fireEvent) {
        // The checks run in order and stop at the first empty field, so at most one warning is
        // logged per call.
        if (event == null) {
            logError("not bizTick, event = null");
        } else if (TextUtils.isEmpty(event.getModule())) {
            logError("not bizTick, module = null");
        } else if (TextUtils.isEmpty(event.getSubModule())) {
            logError("not bizTick, subModule = null");
        } else if (TextUtils.isEmpty(event.getEventID())) {
            logError("not bizTick, eventID = null");
        } else if (fireEvent) {
            event.tick();
        }
    }

    private static void logError(String msg) {
        CrmLog.w(tag, msg);
        // In debug builds where MonitorSP.isExEndTickOn() is also true, a bad event throws
        // IllegalStateException instead of only being logged.
        if (EngineManager.isDeBugType()) {
            if (MonitorSP.isExEndTickOn()) {
                throw new IllegalStateException(msg);
            }
        }
    }

    /**
     * SmartForm有卡片的情况，如：智能表单（F_智能表单）拿service与卡片名称区别埋点
     */
    public static void tickSmartForm(MetaDataSubModule subModule, MetaDataBizOpID bizOpID, String cardApiName) {
        tickWithCardType("SmartForm", subModule, bizOpID, cardApiName, null);
    }

    /**
     * 以cardType作为模块名埋点，objectApiName经 {@link #toBizName(String)} 处理后作为cardType事件数据
     */
    public static void tickByObject(String cardType, MetaDataBizOpID bizOpID, String objectApiName, String objectId) {
        // Always uses the Detail sub-module; the card type supplies the module, and the object
        // name goes into the cardType event data.
        tickWithCardType(cardType, MetaDataSubModule.Detail, bizOpID, objectApiName, objectId);
    }

    private static void tickWithCardType(String cardType, MetaDataSubModule subModule, MetaDataBizOpID bizOpID, String objectApiName, String objectId) {
        String bizName = toBizName(cardType);
        // The raw cardType, not objectApiName, is stored as the event's objectApiName; the object
        // name is used for the event data below.
        BizLogEvent event = MetaDataBizTick.buildEvent(bizName, subModule, bizOpID, cardType, objectId);
        // An empty object name leaves the cardType data out, and the event still fires.
        if (!TextUtils.isEmpty(objectApiName)) {
            objectApiName = normalizeObjectName(objectApiName);
            event.addEventData("cardType", objectApiName);
        }
        // Fires without the fireEvent pass of tickIfValid; buildEvent has already logged any
        // missing field.
        event.tick();
    }

    /**
     * 上报BI的moduleName, cardType统一处理
     */
    public static String toBizName(String objectApiName) {
        return normalizeObjectName(objectApiName);
    }

    /**
     * 规范ObjectName:
     * 自定义对象（__c结尾）归为Paasobj，已知核心对象取CoreObjType.name()，其他保持原样
     */
    private static String normalizeObjectName(String objectApiName) {
        // An UnKnow result is folded to null, so only the __c suffix test below can still classify
        // the name.
        CoreObjType coreObjType = CoreObjType.valueOfApiName(objectApiName);

        if (coreObjType == CoreObjType.UnKnow) {
            coreObjType = null;
        }

        // Example: an unmapped "Foo__c" becomes UserDefinedObject and is reported as "Paasobj"; an
        // unmapped name without the suffix is returned unchanged.
        if (coreObjType == null && objectApiName != null && objectApiName.endsWith("__c")) {
            coreObjType = CoreObjType.UserDefinedObject;
        }

        if (coreObjType == CoreObjType.UserDefinedObject) {
            objectApiName = "Paasobj";
        } else if (coreObjType != null && coreObjType != CoreObjType.UnKnow) {
            objectApiName = coreObjType.name();
        }
        return objectApiName;

    }
}
