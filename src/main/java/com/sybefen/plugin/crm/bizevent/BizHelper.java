/*
 * Builds CRM business statistics events and submits them through CrmBizTick. Each event is keyed
 * by an ID of the form module_subModule_operation. Public track methods pick an event type (CL for
 * clicks, PV for page views), a module, a BizSubModule and either a BizAction or an object type.
 * Private factories turn null arguments into UnKnow and apply a few fixed name mappings. Every
 * path ends in tickIfValid, which ticks the event only if its module, sub-module and event ID are
 * present and not UnKnow. Otherwise it logs a warning, and in a debug engine with the monitor
 * switch on it throws.
 */
package com.sybefen.plugin.crm.bizevent;

import android.text.TextUtils;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.presenter.AddOrEditBillPresenter;
import com.sybefen.plugin.crm.contact.presenters.AddOrEditContactPresenter;
import com.sybefen.plugin.crm.contract.presenter.AddOrEditContractPresenter;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.leads.presenter.AddOrEditLeadsPresenter;
import com.sybefen.plugin.crm.marketingevent.presenter.AddOrEditMarketingEventPresenter;
import com.sybefen.plugin.crm.opportunity.presenters.AddOrEditOpportunityWithCheckPresenter;
import com.sybefen.plugin.crm.payment.presenters.AddOrEditPaymentPresenter;
import com.sybefen.plugin.crm.refund.presenters.AddOrEditRefundPresenter;
import com.sybefen.plugin.crm.returnorder.presenter.AddOrEditReturnOrderBasicPresenter;
import com.sybefen.plugin.crm.visit.presenters.AddOrEditVisitPresenter;
import com.sybefen.stat_engine.EngineManager;
import com.sybefen.stat_engine.biztick.CrmBizTick;
import com.sybefen.stat_engine.events.BizLogEvent;
import com.sybefen.stat_engine.utils.MonitorSP;

public class BizHelper {

    private static final String TAG = BizHelper.class.getSimpleName();

    /**
     * Joins the three names with underscores for the event ID and also stores them as separate
     * fields. For example, module Contact, sub-module List and operation Search give the ID
     * Contact_List_Search.
     */
    private static BizLogEvent createEvent(BizLogEvent.EventType eventType, ServiceObjectType module, BizSubModule subModule, String operationID) {

        // Null becomes UnKnow so that name() below cannot fail. The UnKnow module then makes
        // tickIfValid drop the event instead of reporting it.
        if (module == null) {
            module = ServiceObjectType.UnKnow;
        }
        if (subModule == null) {
            subModule = BizSubModule.UnKnow;
        }

        String moduleName;
        // The substitute name is used both in the event ID prefix and in the module field, so the
        // validity check sees CustomerNearBy.
        if (ServiceObjectType.NearbyCustomer == module) {
            //附近客户上报为CustomerNearBy
            moduleName = "CustomerNearBy";
        } else {
            moduleName = module.name();
        }

        return CrmBizTick.crmEvent(moduleName + "_" + subModule.name() + "_" + operationID).eventType(eventType).module(moduleName).subModule(subModule.name()).operationID(operationID);
    }

    /**
     * Checks run in a fixed order and only the first failure is logged. The module and sub-module
     * are compared by string against the UnKnow names, which also covers events built from raw
     * strings by tickCrmEvent.
     */
    private static void tickIfValid(BizLogEvent event) {
        if (event == null) {
            logInvalidTick("not bizTick, event = null");
        } else {
            String module = event.getModule();
            if (TextUtils.isEmpty(module) || TextUtils.equals(ServiceObjectType.UnKnow.name(), module)) {
                logInvalidTick("not bizTick, module = " + module);
            } else {
                String subModule = event.getSubModule();
                if (TextUtils.isEmpty(subModule) || TextUtils.equals(BizSubModule.UnKnow.name(), subModule)) {
                    logInvalidTick("not bizTick, subModule = " + subModule);
                } else {
                    if (TextUtils.isEmpty(event.getEventID())) {
                        logInvalidTick("not bizTick, eventID = " + event.getEventID());
                    } else {
                        event.tick();
                    }
                }
            }
        }
    }

    /**
     * In a release engine, or with the monitor switch off, an invalid event is only logged and
     * dropped. In a debug engine with the switch on, the same input raises IllegalStateException
     * in the caller's thread.
     */
    private static void logInvalidTick(String message) {
        CrmLog.w(TAG, message);
        if (EngineManager.isDeBugType()) {
            if (MonitorSP.isExEndTickOn()) {
                throw new IllegalStateException(message);
            }
        }
    }

    /**
     * A null action becomes UnKnow, and tickIfValid does not reject that, so the event is still
     * reported with the operation UnKnow.
     */
    private static BizLogEvent createEventForAction(BizLogEvent.EventType eventType, ServiceObjectType module, BizSubModule subModule, BizAction bizAction) {
        if (bizAction == null) {
            bizAction = BizAction.UnKnow;
        }
        return createEvent(eventType, module, subModule, bizAction.name());
    }

    /**
     * Uses an object type as the operation segment, renaming two types. For example, a quick
     * create of MetaData reports CrmHome_Quick_Paasobj, and BpmEntry reports as Bpm.
     */
    private static BizLogEvent createEventForObjectType(BizLogEvent.EventType eventType, ServiceObjectType module, BizSubModule subModule, ServiceObjectType objectType) {
        if (objectType == null) {
            objectType = ServiceObjectType.UnKnow;
        }
        String objectName = objectType.name();
        if (ServiceObjectType.MetaData == objectType) {
            objectName = "Paasobj";
        } else if (ServiceObjectType.BpmEntry == objectType) {
            objectName = "Bpm";
        }
        return createEvent(eventType, module, subModule, objectName);
    }

    //region (新建页面统计)

    /**
     * CRM首页 快速新建
     *
     * @param createObjectType 新建类型
     */
    public static void trackQuickCreate(ServiceObjectType createObjectType) {
        // A null type becomes the operation UnKnow, which still ticks because the module CrmHome
        // and the sub-module Quick are valid.
        BizLogEvent event = createEventForObjectType(BizLogEvent.EventType.CL, ServiceObjectType.CrmHome, BizSubModule.Quick, createObjectType);
        tickIfValid(event);
    }

    //endregion

    //region (CRM首页统计)

    /**
     * CL下CRM首页入口
     *
     * @param objectType 入口对象类型
     * @param index      入口位置，小于0时不上报
     */

    public static void trackEntryIndex(ServiceObjectType objectType, int index) {
        BizLogEvent event = createEventForObjectType(BizLogEvent.EventType.CL, ServiceObjectType.CrmHome, BizSubModule.Entry, objectType);
        // Index 0 is still attached; only negative values such as -1 are left out, and the event
        // is ticked either way.
        if (index >= 0) {
            event.addEventData("index", index);
        }
        tickIfValid(event);
    }

    /**
     * CL下操作事件
     *   * ServiceObjectType.CrmHome + BizSubModule.Entry
     *
     * @param bizAction 业务操作行为
     */
    public static void trackCrmHomeEntry(BizAction bizAction) {
        BizLogEvent event = createEventForAction(BizLogEvent.EventType.CL, ServiceObjectType.CrmHome, BizSubModule.Entry, bizAction);
        tickIfValid(event);
    }

    //endregion

    //region (具体某个页面统计)

    /**
     * CL 列表页面
     *   * ServiceObjectType.xxxx  + BizSubModule.List
     *
     * @param module    模块
     * @param bizAction 操作行为
     */
    public static void trackListAction(ServiceObjectType module, BizAction bizAction) {

        // A null module turns into UnKnow inside createEvent, so the event is then dropped by
        // tickIfValid rather than reported.
        BizLogEvent event = createEventForAction(BizLogEvent.EventType.CL, module, BizSubModule.List, bizAction);
        tickIfValid(event);
    }

    /**
     * CL 详情页面
     *   * ServiceObjectType.xxxx  + BizSubModule.Detail
     */
    public static void trackDetailAction(ServiceObjectType module, BizAction bizAction, String objectID) {
        // Passes a null apiName so that the module's own apiName is used as the fallback.
        trackDetailActionWithApiName(module, bizAction, (String) null, objectID);
    }

    public static void trackDetailActionWithApiName(ServiceObjectType module, BizAction bizAction, String apiName, String objectID) {
        BizLogEvent event = createEventForAction(BizLogEvent.EventType.CL, module, BizSubModule.Detail, bizAction).objectApiName(apiName).objectID(objectID);
        // An explicit apiName always wins. The module's apiName fills in only when the caller
        // passed none and the module defines one.
        if (TextUtils.isEmpty(apiName) && module != null && !TextUtils.isEmpty(module.apiName)) {
            event.objectApiName(module.apiName);
        }
        tickIfValid(event);
    }
    public static void trackDetailActionWithCardType(ServiceObjectType module, BizAction bizAction, ServiceObjectType cardModule, String objectID) {
        trackDetailActionWithCardTypeAndId(module, bizAction, cardModule, null, objectID);
    }
    public static void trackDetailActionWithCardTypeAndId(ServiceObjectType module, BizAction bizAction,  ServiceObjectType cardModule, String apiName, String objectID) {
        // A null card module is still reported, with cardType set to UnKnow. The card type is not
        // part of the validity check.
        ServiceObjectType objectType = cardModule == null ? ServiceObjectType.UnKnow : cardModule;
        String cardModuleName = objectType.name();
        BizLogEvent event = createEventForAction(BizLogEvent.EventType.CL, module, BizSubModule.Detail, bizAction).objectApiName(apiName).objectID(objectID).addEventData("cardType", cardModuleName);
        if (TextUtils.isEmpty(apiName) && module != null && !TextUtils.isEmpty(module.apiName)) {
            event.objectApiName(module.apiName);
        }
        tickIfValid(event);
    }

    /**
     * Maps the presenter's class to the object type it edits; a null or unmatched presenter leaves
     * UnKnow, which makes tickIfValid drop the event.
     */
    public static void trackShowMoreField(BaseUserDefinedAddOrEditContract.Presenter presenter) {
        ServiceObjectType objectType = ServiceObjectType.UnKnow;
        if (presenter instanceof AddOrEditOpportunityWithCheckPresenter) {
            objectType = ServiceObjectType.Opportunity;
        } else if (presenter instanceof AddOrEditContactPresenter) {
            objectType = ServiceObjectType.Contact;
        } else if (presenter instanceof AddOrEditLeadsPresenter) {
            objectType = ServiceObjectType.SalesClue;
        } else if (presenter instanceof AddOrEditReturnOrderBasicPresenter) {
            objectType = ServiceObjectType.ReturnOrder;
        } else if (presenter instanceof AddOrEditContractPresenter) {
            objectType = ServiceObjectType.Contract;
        } else if (presenter instanceof AddOrEditPaymentPresenter) {
            objectType = ServiceObjectType.Payment;
        } else if (presenter instanceof AddOrEditRefundPresenter){
            objectType = ServiceObjectType.Refund;
        }
        else if (presenter instanceof AddOrEditBillPresenter) {
            objectType = ServiceObjectType.Bill;
        }else if (presenter instanceof AddOrEditVisitPresenter) {
            objectType = ServiceObjectType.Visit;
        }else if (presenter instanceof AddOrEditMarketingEventPresenter) {
            objectType = ServiceObjectType.MarketingEvent;
        }
        BizLogEvent event = createEventForAction(BizLogEvent.EventType.CL, objectType, BizSubModule.NewPage, BizAction.ShowMoreField);
        tickIfValid(event);
    }

    /**
     * @param moduleName 模块名称
     * @param subModule  子模块（比如Detail代表详情；List代表列表页）
     * @param action     动作
     */
    public static void trackModuleAction(String moduleName, String subModule, BizAction action) {
        // The two string arguments are not defaulted. A null or empty moduleName leaves the module
        // field empty, so tickIfValid rejects the event.
        if (null == action) {
            action = BizAction.UnKnow;
        }
        tickCrmEvent(moduleName, subModule, action.name());
    }

    public static void trackCardAction(BizAction action) {
        // Unlike trackModuleAction, this method calls name() on the action directly, so the action
        // must be non-null.
        tickCrmEvent(ServiceObjectType.CrmHome.name(), BizSubModule.Card.name(), action.name());
    }

    private static void tickCrmEvent(String module, String subModule, String operationID) {
        // Builds the same ID shape as createEvent from raw strings, with the event type fixed to
        // CL. It skips the UnKnow defaults and the CustomerNearBy renaming, so callers must pass
        // the final names.
        BizLogEvent bizLogEvent = CrmBizTick.crmEvent(module + "_" + subModule + "_" + operationID).eventType(BizLogEvent.EventType.CL).module(module).subModule(subModule).operationID(operationID);
        tickIfValid(bizLogEvent);
    }
    //endregion


    //region (停留时长统计)

    /**
     * Stay Time 统计
     *  ServiceObjectType.xxxx  + BizSubModule.Detail
     *
     * @param stayTime 页面停留时长
     */

    public static void trackViewPage(ServiceObjectType module, long stayTime, String apiName, String objectID) {

        // Reports a page view rather than a click, with the operation fixed to View. For example,
        // module Contact reports Contact_Detail_View, and stayTime goes into page data, not event
        // data.
        BizLogEvent event = createEventForAction(BizLogEvent.EventType.PV, module, BizSubModule.Detail, BizAction.View).objectID(objectID).objectApiName(apiName).addPageData("stayTime", stayTime);
        // An explicit apiName is kept; the module's apiName is used only when none was passed.
        if (TextUtils.isEmpty(apiName) && module != null && !TextUtils.isEmpty(module.apiName)) {
            event.objectApiName(module.apiName);
        }
        tickIfValid(event);
    }

    //endregion
}
