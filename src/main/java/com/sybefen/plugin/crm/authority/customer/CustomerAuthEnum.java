/*
 * Declares the customer-module permissions as CustomerAuthEnum constants, each pairing a numeric
 * function code with a Chinese label. Codes are grouped by range: 5001–5035 for customer actions
 * and detail cards, 3001–3006 for high-seas operations, 12001 for viewing costs and 13001 for
 * editing the sale flow. CustomerAuthData resolves incoming function numbers against this type
 * through CrmBaseEnum.findDefinition.
 */
package com.sybefen.plugin.crm.authority.customer;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

/**
 * 客户模块所有权限
 */
@SuppressWarnings("all")
public final class CustomerAuthEnum extends CrmBaseEnum {

    /**
     * Codes 5001–5013 run consecutively, but the later customer codes skip 5014, 5018 and
     * 5032–5034, so a constant's number cannot be inferred from its position in the list.
     */
    public static final CustomerAuthEnum Customer_AddEvent = new CustomerAuthEnum(5001, "客户新建销售记录");
    public static final CustomerAuthEnum Customer_AddOpp = new CustomerAuthEnum(5002, "客户新建机会");
    public static final CustomerAuthEnum Customer_AddTrade = new CustomerAuthEnum(5003, "客户新建成交");
    /**
     * Customer_AddContact is the constant CustomerAuthData hands to findDefinition together with
     * each function number.
     */
    public static final CustomerAuthEnum Customer_AddContact = new CustomerAuthEnum(5004, "客户新建/关联联系人");
    public static final CustomerAuthEnum Customer_CombineSaler = new CustomerAuthEnum(5005, "客户添加、删除联合跟进人");
    public static final CustomerAuthEnum Customer_Edit = new CustomerAuthEnum(5006, "客户编辑");
    /**
     * 5007 covers discussion plus reminders, while 5011 covers discussion alone and 5030 reminders
     * alone; they are separate codes, so each must be checked on its own.
     */
    public static final CustomerAuthEnum Customer_Discuss = new CustomerAuthEnum(5007, "客户讨论、提醒");
    public static final CustomerAuthEnum Customer_Allocate = new CustomerAuthEnum(5008, "客户分配");
    public static final CustomerAuthEnum Customer_Attach = new CustomerAuthEnum(5009, "客户附件上传、删除");
    public static final CustomerAuthEnum Customer_SaleAction = new CustomerAuthEnum(5010, "客户销售流程反馈、进入下一步");
    public static final CustomerAuthEnum Customer_Dialogue = new CustomerAuthEnum(5011, "客户讨论");
    public static final CustomerAuthEnum Customer_ChangeAuditor = new CustomerAuthEnum(5012, "客户更换审批人");
    public static final CustomerAuthEnum Customer_Audit = new CustomerAuthEnum(5013, "客户审批");
    // 新增客户延期权限
    public static final CustomerAuthEnum Customer_Delay = new CustomerAuthEnum(5015, "[5.2Added]客户延期");
    // 新增客户服务记录权限
    public static final CustomerAuthEnum Customer_AddService = new CustomerAuthEnum(5016, "客户新建服务记录");

    /**
     * 客户详情-->销售记录卡片
     */
    public static final CustomerAuthEnum Customer_ViewFeedCard = new CustomerAuthEnum(5017, "查看所有类型的销售记录(客户详情-销售记录卡片(除feedtpye=服务记录的feed))");
    /**
     * 客户-销售团队卡片
     */
    public static final CustomerAuthEnum Customer_Card_SalesTeam = new CustomerAuthEnum(5019, "[5.2Added]客户-销售团队卡片");
    /**
     * 售后人员添加
     */
    public static final CustomerAuthEnum CustomerService_Add = new CustomerAuthEnum(5020, "[5.2Added]售后人员-添加");
    /**
     * 售后人员移除
     */
    public static final CustomerAuthEnum CustomerService_Delete = new CustomerAuthEnum(5021, "[5.2Added]售后人员-删除");
    /**
     * 其他卡片-修改记录
     */
    public static final CustomerAuthEnum Customer_Card_ModifyLog = new CustomerAuthEnum(5022, "[5.2Added]其他卡片-修改记录");
    /**
     * 其他卡片-拜访次数
     */
    public static final CustomerAuthEnum Customer_Card_VisitCount = new CustomerAuthEnum(5023, "[5.2Added]其他卡片-拜访次数");
    /**
     * 其他卡片-附件
     */
    public static final CustomerAuthEnum Customer_Card_Attach = new CustomerAuthEnum(5024, "[5.2Added]其他卡片-附件");
    /**
     * 客户-信息卡片
     */
    public static final CustomerAuthEnum Customer_CustomerCard = new CustomerAuthEnum(5025, "[5.2Added]客户-信息卡片");
    /**
     * 客户-联系人卡片
     */
    public static final CustomerAuthEnum Customer_Card_Contact = new CustomerAuthEnum(5026, "[5.2Added]客户-联系人卡片");
    /**
     * 客户-机会卡片
     */
    public static final CustomerAuthEnum Customer_Card_Opportunity = new CustomerAuthEnum(5027, "[5.2Added]客户-机会卡片");
    /**
     * 客户-成交卡片
     */
    public static final CustomerAuthEnum Customer_Card_Trade = new CustomerAuthEnum(5028, "[5.2Added]客户-成交卡片");
    /**
     * 客户-销售流程卡片
     */
    public static final CustomerAuthEnum Customer_Card_SaleAction = new CustomerAuthEnum(5029, "[5.2Added]客户-销售流程卡片");
    /**
     * 客户-提醒
     */
    public static final CustomerAuthEnum Customer_Remind = new CustomerAuthEnum(5030, "[5.2Added]客户-提醒");
    /**
     * 客户-销售记录卡片
     */
    public static final CustomerAuthEnum Customer_Card_SalesRecord = new CustomerAuthEnum(5031, "[5.2Added]客户-销售记录卡片");
    /**
     * 销售流程卡片-售后流程-开始售后流程
     */
    public static final CustomerAuthEnum Customer_SaleAction_StartAfterSale = new CustomerAuthEnum(5035, "[5.2Added]销售流程卡片-售后流程-开始售后流程");

    //公海权限

    public static final CustomerAuthEnum HighSeas_Delay = new CustomerAuthEnum(3001, "公海延期");
    /**
     * The high-seas entries are CustomerAuthEnum instances as well, so they are typed as customer
     * permissions rather than having a class of their own.
     */
    public static final CustomerAuthEnum HighSeas_Allocate = new CustomerAuthEnum(3002, "公海分配");
    public static final CustomerAuthEnum HighSeas_Recover = new CustomerAuthEnum(3003, "公海收回");
    public static final CustomerAuthEnum HighSeas_Move = new CustomerAuthEnum(3004, "公海转移");
    public static final CustomerAuthEnum HighSeas_Get = new CustomerAuthEnum(3005, "公海领取");
    /**
     * 3006 closes the high-seas range; the cost and sale-flow permissions that follow jump to
     * 12001 and 13001.
     */
    public static final CustomerAuthEnum HighSeas_Return = new CustomerAuthEnum(3006, "公海退回");

    /**
     * 费用-查看(费用卡片)
     */
    public static final CustomerAuthEnum Cost_View = new CustomerAuthEnum(12001, "[5.2Added]费用-查看(费用卡片)");
    /**
     * 销售流程编辑
     */
    public static final CustomerAuthEnum SaleAction_Edit = new CustomerAuthEnum(13001, "[5.2Added]销售流程编辑");

    /**
     * desc carries the numeric code, e.g. 5006 for customer editing, and name the Chinese label;
     * the constructor is public, so instances beyond the listed constants can be created.
     */
    public CustomerAuthEnum(int desc, String name) {
        super(desc, name);
    }

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * class changes; altering it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4351849437053384144L;
}
