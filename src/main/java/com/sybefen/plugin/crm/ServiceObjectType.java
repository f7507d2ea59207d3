/*
 * Ties each CRM object kind to a core type and an extended type, and resolves a constant from an
 * integer value, a core type, an extended type, an enum-name string or an API name. Constants
 * built from a core type copy its value, description and apiName. The rest take a fixed number and
 * label and have no apiName or core type. Every lookup scans values() in declaration order,
 * returns the first match and falls back to UnKnow.
 */
package com.sybefen.plugin.crm;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crm.type.ExtendObjType;

public enum ServiceObjectType {
    UnKnow(CoreObjType.UnKnow, ExtendObjType.UnKnow),//未知对象
    SalesClue(CoreObjType.SalesClue, ExtendObjType.SalesClue),//销售线索
    Customer(CoreObjType.Customer, ExtendObjType.Customer),//客户
    /**
     * With a null extended type, valueOfExtend(null) stops here first, because this is the
     * earliest constant whose extendObjType is null.
     */
    CustomerAccount(CoreObjType.CustomerAccount, null),//客户账户
    Prepay(CoreObjType.Prepay,null),//充值
    RebateIncome(CoreObjType.RebateIncome,null),//返利
    Contact(CoreObjType.Contact, ExtendObjType.Contact),//联系人
    Product(CoreObjType.Product, ExtendObjType.Product),//产品
    Payment(CoreObjType.Payment, ExtendObjType.Payment),//回款
    Refund(CoreObjType.Refund, ExtendObjType.Refund),//退款
    SaleAction(CoreObjType.SaleAction, ExtendObjType.SaleAction),//跟进记录
    Opportunity(CoreObjType.Opportunity, ExtendObjType.Opportunity),//商机
    Bill(CoreObjType.Bill, ExtendObjType.Bill),//报销单
    Trade(CoreObjType.Trade, ExtendObjType.Trade),//合同
    Order(CoreObjType.Order, ExtendObjType.Order),//订单
    ReturnOrder(CoreObjType.ReturnOrder,ExtendObjType.ReturnOrder),//退货单
    Visit(CoreObjType.Visit,ExtendObjType.Visit),
    VisitAction(CoreObjType.VisitAction,ExtendObjType.VisitAction),
    InventoryAction(CoreObjType.InventoryAction,ExtendObjType.InventoryAction),
    Contract(CoreObjType.Contract,ExtendObjType.Contract),//合同
    SalesCluePool(CoreObjType.SalesCluePool,ExtendObjType.SalesCluePool),//销售线索公海
    HighSeas(CoreObjType.HighSeas,ExtendObjType.HighSeas),//客户公海
    Competitor(CoreObjType.Competitor,ExtendObjType.Competitor),//竞争对手
    MarketingEvent(CoreObjType.MarketingEvent,ExtendObjType.MarketingEvent),//市场活动
    Inventory(CoreObjType.Inventory,ExtendObjType.Inventory),
    Role(CoreObjType.Role,ExtendObjType.Role),//角色表
    SaleRecord(CoreObjType.SaleRecord,ExtendObjType.SaleRecord),
    Attach(CoreObjType.Attach,ExtendObjType.Attach),//附件
    SaleTeam(CoreObjType.SaleTeam,ExtendObjType.SaleTeam),//销售团队记录
    Cost(CoreObjType.Cost,ExtendObjType.Cost),//费用单
    ReturnOrderProduct(CoreObjType.ReturnOrderProduct,ExtendObjType.ReturnOrderProduct),//退货单产品
    OrderProduct(CoreObjType.OrderProduct,ExtendObjType.OrderProduct),//订单产品
    CustomerLocation(CoreObjType.CustomerLocation,ExtendObjType.CustomerLocation), //定位
    Invoice(CoreObjType.Invoice,ExtendObjType.Invoice), //发票
    PaymentDetails(CoreObjType.PaymentDetails, ExtendObjType.PaymentDetails), //回款明细
    UserDefinedObject(CoreObjType.UserDefinedObject, null),//自定义对象
    BusinessQuery(CoreObjType.BusinessQuery, null),//工商查询
    /**
     * PriceBook, PriceBookProduct and MetaData share ExtendObjType.MetaData. Because the scan
     * follows declaration order, valueOfExtend(ExtendObjType.MetaData) returns PriceBook.
     */
    PriceBook(CoreObjType.PriceBook, ExtendObjType.MetaData), //价目本
    PriceBookProduct(CoreObjType.PriceBookProduct, ExtendObjType.MetaData), //价目本产品
    /**
     * The numbers from 99991 upward are fixed here rather than read from a core type. apiName and
     * coreObjType stay null, so valueOfapiName never matches these constants.
     */
    MetaData(99991, "元数据", ExtendObjType.MetaData),
    CrmHome(99992, "首页", ExtendObjType.CrmHome),
    BatchSelectVisit(99993, "批量选择拜访", ExtendObjType.BatchSelectVisit),
    CrmRemind(99994, "CRM提醒", ExtendObjType.CrmRemind),
    DataBoard(99995, "数据看板", ExtendObjType.DataBoard),
    CheckRepeat(99996, "查重", ExtendObjType.CheckRepeat),
    NearbyCustomer(99997, "附件客户", ExtendObjType.NearbyCustomer),
    CrmInfo(99998, "Crm信息", ExtendObjType.CrmInfo),
    Test(99999, "测试", ExtendObjType.Test),
    BI(100000, "报表", ExtendObjType.BI),
    CheckRepeatTools(100001, "查重工具", ExtendObjType.CheckRepeatTools),
    SelectCustomer(100002, "选择客户", ExtendObjType.SelectCustomer),
    InventoryProduct(100003, "盘点产品", ExtendObjType.InventoryProduct),
    Snapshot(100006,"快照", ExtendObjType.Snapshot),//快照
    RelativeProduct(100007,"相关产品", ExtendObjType.RelativeProduct),//相关产品
    ApprovalRemind(100008,"CRM提醒相关", ExtendObjType.ApprovalRemind),//CRM审批提醒域的数据
    PushRemind(100009,"模板消息推送相关", ExtendObjType.PushRemind),//模板消息推送
    TestSelectCrm(100010,"测试选CRM对象", ExtendObjType.TestSelectCrm),//测试选CRM对象
    TradeContract(100011,"销售订单合同", ExtendObjType.TradeContract),//销售订单合同
    BpmRemind(100012,"BPM提醒", null),//BPM提醒
    BpmEntry(100013,"业务流程", null),//CRM的业务流程功能
    ;
    /**
     * For core-backed constants this holds CoreObjType.value; otherwise it holds the literal
     * passed in. valueOf(int) matches against this field.
     */
    public int value;
    public String description;
    public String apiName;
    public CoreObjType coreObjType;
    public ExtendObjType extendObjType;

    /**
     * A null coreObjType would leave value at 0 and description, apiName and coreObjType at null.
     */
    ServiceObjectType(CoreObjType coreObjType, ExtendObjType extendObjType) {
        if (coreObjType != null) {
            this.value = coreObjType.value;
            this.description = coreObjType.description;
            this.apiName = coreObjType.apiName;
            this.coreObjType = coreObjType;
        }
        if (extendObjType != null) {
            this.extendObjType = extendObjType;
        }
    }

    /**
     * Used for entries that have no core type, so apiName and coreObjType keep their default null.
     */
    ServiceObjectType(int value, String description, ExtendObjType extendObjType) {
        this.value = value;
        this.description = description;
        if (extendObjType != null) {
            this.extendObjType = extendObjType;
        }
    }

    /**
     * Overloads the compiler-generated valueOf(String) with an integer lookup. For example,
     * valueOf(100002) walks the constants until SelectCustomer and returns it. If two constants
     * ever shared a value, the earlier one would win.
     */
    public static ServiceObjectType valueOf(int value) {
        for (ServiceObjectType objectType : ServiceObjectType.values()) {
            if (objectType.value == value) {
                return objectType;
            }
        }
        // An unmatched input and the real UnKnow constant give the same result, so callers cannot
        // tell them apart.
        return ServiceObjectType.UnKnow;
    }

    public static ServiceObjectType valueOfExtend(ExtendObjType value) {
        for (ServiceObjectType objectType : ServiceObjectType.values()) {
            // Compares by identity, which is sufficient because enum constants are singletons.
            if (objectType.extendObjType == value) {
                return objectType;
            }
        }
        return ServiceObjectType.UnKnow;
    }

    public static ServiceObjectType valueOfCore(CoreObjType value) {
        for (ServiceObjectType objectType : ServiceObjectType.values()) {
            if (objectType.coreObjType == value) {
                return objectType;
            }
        }
        return ServiceObjectType.UnKnow;
    }

    /**
     * Matches the input against the extended type's enumName. Constants with no extended type or
     * an empty enumName are skipped, so a null or empty input always falls through to UnKnow.
     */
    public static ServiceObjectType valueOfEnumName(String value) {
        for (ServiceObjectType objectType : ServiceObjectType.values()) {
            if (objectType.extendObjType != null
                && !TextUtils.isEmpty(objectType.extendObjType.enumName)
                && TextUtils.equals(objectType.extendObjType.enumName, value)
                ) {
                return objectType;
            }
        }
        return ServiceObjectType.UnKnow;
    }

    /**
     * Only core-backed constants can match, since only they carry an apiName. A null or empty
     * input never matches and returns UnKnow.
     */
    public static ServiceObjectType valueOfapiName(String value) {
        for (ServiceObjectType objectType : ServiceObjectType.values()) {
            if (!TextUtils.isEmpty(objectType.apiName)
                && TextUtils.equals(objectType.apiName, value)
                ) {
                return objectType;
            }
        }
        return ServiceObjectType.UnKnow;
    }
}
