// Stand-in for the host app's CRM object types: a code, a display name and the metadata API name of each.
package com.mibetra.fs.pluginapi.crm.type;

import android.text.TextUtils;

public enum CoreObjType {
    UnKnow(0, "未知对象", "", false),
    SalesClue(1, "销售线索", "SalesClueObj", true),
    Customer(2, "客户", "AccountObj", true),
    CustomerAccount(3, "客户账户", "CustomerAccountObj", false),
    Prepay(4, "充值", "PrepayDetailObj", false),
    RebateIncome(5, "返利", "RebateIncomeDetailObj", false),
    Contact(6, "联系人", "ContactObj", true),
    Product(7, "产品", "ProductObj", true),
    Payment(8, "回款", "PaymentObj", true),
    Refund(9, "退款", "RefundObj", true),
    SaleAction(10, "跟进记录", "SaleActionObj", true),
    Opportunity(11, "商机", "OpportunityObj", true),
    Bill(12, "报销单", "BillObj", true),
    Trade(13, "合同", "TradeObj", true),
    Order(14, "订单", "OrderObj", true),
    ReturnOrder(15, "退货单", "ReturnOrderObj", true),
    Visit(16, "拜访", "VisitObj", true),
    VisitAction(17, "拜访动作", "VisitActionObj", false),
    InventoryAction(18, "盘点动作", "InventoryActionObj", false),
    Contract(19, "合同", "ContractObj", true),
    SalesCluePool(20, "销售线索公海", "SalesCluePoolObj", true),
    HighSeas(21, "客户公海", "HighSeasObj", true),
    Competitor(22, "竞争对手", "CompetitorObj", true),
    MarketingEvent(23, "市场活动", "MarketingEventObj", true),
    Inventory(24, "盘点", "InventoryObj", true),
    Role(25, "角色表", "RoleObj", false),
    SaleRecord(26, "销售记录", "SaleRecordObj", false),
    Attach(27, "附件", "AttachObj", false),
    SaleTeam(28, "销售团队记录", "SaleTeamObj", false),
    Cost(29, "费用单", "CostObj", false),
    ReturnOrderProduct(30, "退货单产品", "ReturnOrderProductObj", false),
    OrderProduct(31, "订单产品", "OrderProductObj", false),
    CustomerLocation(32, "定位", "CustomerLocationObj", false),
    Invoice(33, "发票", "InvoiceObj", false),
    PaymentDetails(34, "回款明细", "PaymentDetailsObj", false),
    PriceBook(35, "价目本", "PriceBookObj", false),
    PriceBookProduct(36, "价目本产品", "PriceBookProductObj", false),
    UserDefinedObject(37, "自定义对象", "", false),
    BusinessQuery(38, "工商查询", "BusinessQueryObj", false);

    public final int value;
    public final String description;
    public final String apiName;
    /** A classic sales object with its own CRM screens and picker (not a metadata-only object). */
    public final boolean isOldSFAObj;
    /** Tag under which uploads of this type's attachments are filed. */
    public final String uploadTag;

    CoreObjType(int value, String description, String apiName, boolean isOldSFAObj) {
        this.value = value;
        this.description = description;
        this.apiName = apiName;
        this.isOldSFAObj = isOldSFAObj;
        this.uploadTag = "crm_" + name().toLowerCase();
    }

    /** The type of a code; UnKnow when no type has it. */
    public static CoreObjType valueOf(int value) {
        for (CoreObjType t : values()) {
            if (t.value == value) return t;
        }
        return UnKnow;
    }

    /** The type of a metadata API name; UnKnow when no type has it. */
    public static CoreObjType valueOfApiName(String apiName) {
        if (TextUtils.isEmpty(apiName)) return UnKnow;
        for (CoreObjType t : values()) {
            if (apiName.equals(t.apiName)) return t;
        }
        return UnKnow;
    }
}
