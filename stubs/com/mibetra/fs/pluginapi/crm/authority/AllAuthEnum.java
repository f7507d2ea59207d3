// Stand-in for the host app's AllAuthEnum: the plug-in's older copy (com.sybefen.plugin.crm.authority.AllAuthEnum) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.authority;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission codes for CRM actions. Each constant pairs the numeric code in value with a free-text
 * description. The leading digits group codes by object type, for example 1xxx for the clue pool,
 * 5xxx for customers and 50xxx for related objects.
 */
public enum AllAuthEnum {

    /**
     * Codes within a group are not contiguous, so map codes only through value and never through
     * ordinal(). Reordering or inserting constants shifts ordinal() but leaves every value
     * unchanged.
     */
    SalesCluePool_Allocate(1001, "线索池分配[本功能指分配线索5.4Updated]"),
    SalesCluePool_TakeBack(1002, "线索池收回"),
    SalesCluePool_Delete(1004, "线索池删除"),
    SalesCluePool_Add(1005, "[5.4Added]线索池-新建"),
    SalesCluePool_Edit(1006, "[5.4Added]线索池-编辑"),

    SalesClue_Deal(2001, "线索处理"),
    SalesClue_Delete(2002, "线索删除"),
    SalesClue_View(2003, "线索查看[5.4Added]"),
    SalesClue_List(2004, "查看线索详情[5.4Added]"),
    SalesClue_Add(2005, "新建线索[5.4Added]"),
    SalesClue_Edit(2006, "编辑线索[5.4Added]"),
    SalesClue_Import(2007, "线索导入[5.4Added]"),
    SalesClue_Export(2008, "线索导出[5.4Added]"),
    SalesClue_Abolish(2009, "线索作废[5.4Added]"),
    SalesClue_Choose(2010, "线索领取[5.4Added]"),
    SalesClue_Move(2011, "线索转移[5.4Added]"),
    SalesClue_Return(2012, "退回线索到线索池"),
    SalesClue_ChangeOwner(2014,"线索-更换负责人"),
    SalesClue_Recover(2015,"线索-恢复"),

    HighSeas_Edit(3007,"[5.4Added]修改公海配置"),
    HighSeas_Add(3008, "[5.4Added]新增公海"),
    HighSeas_Delete(3009, "[5.4Added]删除公海配置"),

    Contact_Edit(4001, "联系人编辑"),
    Contact_Share(4002, "联系人共享"),

    //联系人
    Contact_Relate(4003,"联系人关联客户"),
    Contact_Delete(4004,"联系人删除"),
    Contact_DisRelate(4005,"联系人解除关联客户"),
    Contact_View(4006, "[5.2Added]查看联系人详情[5.4Updated]"),
    Contact_SaveToPhone(4007, "[5.2Added]联系人-保存到手机"),
    Contact_CompletelyDelete(4008, "[5.2Added]联系人-彻底删除"),
    Contact_List(4009, "[5.4Added]查看联系人列表"),
    Contact_Add(4010, "[5.4Added]联系人新建"),
    Contact_Abolish(4011, "[5.4Added]联系人作废"),
    Contact_Import(4012, "[5.4Added]联系人导入"),
    Contact_Export(4013, "[5.4Added]联系人导出"),
    Contact_ChangeOwner(4015,"[5.4Added]联系人-更换负责人"),
    Contact_Recover(4017,"[5.4.1Added]联系人-恢复"),

    Customer_AddEvent(5001, "客户新建销售记录[5.4新建销售记录]"),

    Customer_AddTrade(5003, "客户新建成交"),
    Customer_AddCombineSaler(5005, "客户添加联合跟进人"),
    Customer_Edit(5006, "客户编辑"),
    Customer_Allocate(5008, "客户分配"),
    Customer_Attach(5009, "客户附件上传、删除[5.4附件上传/删除]"),
    Customer_SaleAction(5010, "客户销售流程反馈、进入下一步"),
    Customer_ChangeAuditor(5012, "客户更换审核人"),
    Customer_Audit(5013, "客户审批(确认/驳回)"),
    Customer_View(5014, "[5.2Added]客户查看"),
    Customer_Delay(5015, "[5.2Added]客户延期"),
    Customer_AddService(5016, "[5.2Added]客户新建服务记录"),
    Customer_ViewFeedCard(5017,"[5.2Added]查看所有类型的销售记录(客户详情-销售记录卡片(除feedtpye=\t服务记录的feed)) /// [5.4删除了]"),
    Customer_SaleActionAfterSale(5018,"[5.2Added]销售流程卡片-售后流程-进入下一阶段/填写反馈信息"),
    Customer_AddCustomerService(5020, "客户添加售后人员"),

    Customer_Card_ModifyLog(5022,"[5.2Added]其他卡片-修改记录[5.4Updated恢复客户修改记录]"),
    Customer_Card_Attach(5024,"[5.2Added]其他卡片-附件[5.4附件查看]"),
    Customer_Move(5032,"[5.2Added]客户-转移"),
    Customer_Card_Summary(5034,"[5.2Added]~W概况卡片/M报备中卡片"),
    Customer_EditCustomerName(5036,"[5.3是否允许修改客户名称][5.4不参与角色功能配置]"),

    //客户

    Customer_List(5037, "[5.4Added]查看客户列表"),
    Customer_Add(5038, "[5.4Added]客户新建"),
    Customer_Abolish(5039, "[5.4Added]作废"),
    Customer_Delete(5040, "[5.4Added]客户删除"),
    Customer_Import(5041, "[5.4Added]客户导入"),
    Customer_Export(5042, "[5.4Added]客户导出"),
    Customer_Choose(5045, "[5.4Added]领取客户"),
    Customer_ChangeOwner(5046, "[5.4Added]更换负责人"),
    Customer_Return(5047, "[5.4Added]客户-退回到公海"),
    Customer_TakeBack(5048, "[5.4Updated]客户收回"),
    Customer_DeleteCombineSalerAndCustomerService(5049, "[5.4Updated]客户删除联合跟进人和售后"),
    Customer_Recover(5050,"[5.4.1Added]客户-恢复"),
    Customer_Location_Add(5051,"[5.4.5]添加地址信息"),
    Customer_Location_Edit(5052,"[5.4.5]编辑地址信息"),
    Customer_Location_Delete(5053,"[5.4.5]删除地址信息"),
    Customer_Invoice_Add(5054,"[5.4.5]添加财务信息"),
    Customer_Invoice_Edit(5055,"[5.4.5]编辑财务信息"),
    Customer_Invoice_Delete(5056,"[5.4.5]删除财务信息"),

    Trade_Reject(6003,"成交-驳回"),
    Trade_Edit(6004,"成交-可编辑"),
    Trade_ReSubmit(6005,"成交-重新提交"),
    Trade_Delete(6006,"成交-删除"),
    Trade_AddPayment(6007,"成交-新建回款"),
    Trade_AddRefund(6008,"成交-新建退款"),
    Trade_AddBill(6009,"[5.2Added]成交-新建开票"),
    Trade_Confirm(6010,"[5.2Added]成交-确认"),
    Trade_Recall(6011,"[5.2Added]成交-撤回"),
    Trade_View(6012,"[5.2Added]成交查看"),

    //销售订单
    Trade_List(6013,"查看列表"),
    Trade_Add(6014,"[5.4Added]新建【如果不能新建，则不能“再来一单”】"),
    Trade_Abolish(6016,"[5.4Added]成交-员工作废"),
    Trade_Import(6017,"[5.4Added]成交-导入"),
    Trade_Export(6018,"[5.4Added]成交-导出"),
    Trade_ExportStatement(6019,"[5.4Added]生成对账单（通用版）"),
    Trade_AbolishByManager(6020,"[5.4Added]成交-管理员作废"),
    Trade_ChangeOwner(6021,"[5.4Added-20160530]成交-更换负责人"),
    Trade_ChangeConfirmor(6022,"[5.4Added-20160530]成交-更换确认人"),

    Trade_AddReturnOrder(6023,"[5.4Added-20160707]订单-新增退货单"),
    Trade_Recover(6024,"[5.4.1Added]成交-恢复"),

    Payment_Confirm(7001,"回款-确认"),
    Payment_Edit(7002,"回款-编辑"),
    Payment_Submit(7003,"回款-提交"),
    Payment_Delete(7004,"回款-删除"),
    Payment_View(7005,"[5.2Added]回款-查看"),
    Payment_Abolish(7007, "[5.4Added]回款-作废"),
    Payment_Import(7008, "[5.4Added]回款-导入"),
    Payment_Export(7009, "[5.4Added]回款-导出"),
    Payment_List(7010, "[5.4Added]回款-List"),
    Payment_ChangeOwner(7011, "[5.4Added-20160530]回款-更换负责人"),
    Payment_Recover(7012,"[5.4.1Added]回款-恢复"),

    Refund_Confirm(8001,"退款-确认"),
    Refund_Edit(8002,"退款-编辑"),
    Refund_Submit(8003,"退款-新建"),
    Refund_Delete(8004,"退款-删除"),
    Refund_View(8005,"[5.2Added]退款-查看详情"),
    Refund_List(8006,"[5.4Added]退款-列表"),
    Refund_Abolish(8008, "[5.4Added]退款-作废"),
    Refund_Import(8009, "[5.4Added]退款-导入"),
    Refund_Export(8010, "[5.4Added]退款-导出"),
    Refund_ChangeOwner(8011, "[5.4Added-20160530]退款-更换负责人"),
    Refund_Recover(8012,"[5.4.1Added]退款-恢复"),

    //opportunity
    Opportunity_Edit(9001,"机会-编辑"),
    Opportunity_Delete(9002,"机会-删除"),
    Opportunity_View(9003,"[5.2Added]查看机会详情"),
    Opportunity_Add(9004,"[5.2Added]机会-新建"),
    Opportunity_List(9005,"[5.2Added]查看机会列表／pipline视图"),
    Opportunity_ChangeOwner(9006,"[5.4Added]机会更换负责人"),
    Opportunity_AddCustomerService(9007,"[5.4Added]机会-添加售后人员"),

    Opportunity_Abolish(9009, "[5.4Added]机会-作废"),
    Opportunity_Import(9010, "[5.4Added]机会-导入"),
    Opportunity_Export(9011, "[5.4Added]机会-导出"),
    Opportunity_ChangeSaleAction(9012, "[5.4Added]机会-更换销售流程"),
    Opportunity_BeforeSaleAction(9013, "[5.4Added]机会-操作售前流程"),
    Opportunity_AfterSaleAction(9014, "[5.4操作售后流程]"),
    Opportunity_AddCombineSaler(9015, "[5.4Added]机会-添加联合跟进人"),
    Opportunity_DeleteCombineSalerAndCustomerService(9016, "[5.4Added]机会-删除联合跟进人和售后"),
    Opportunity_Recover(9017,"[5.4.1Added]商机-恢复"),

    //市场活动
    MarketingEvent_Add(10001,"[5.2Added]新增市场活动"),
    MarketingEvent_ViewDetail(10002,"[5.2Added]查看市场活动详情"),
    MarketingEvent_ViewList(10003,"[5.2Added]查看市场活动列表"),
    MarketingEvent_Edit(10004,"[5.2Added]编辑市场活动"),
    MarketingEvent_UpdateOwners(10005,"[5.2Added]变更市场活动负责人"),
    MarketingEvent_Delete(10006,"[5.2Added]删除市场活动"),

    MarketingEvent_Invalid(10007,"[5.4.5Added]市场活动作废"),
    MarketingEvent_Recover(10008,"[5.4.5Added]恢复市场活动"),
    MarketingEvent_Import(10009,"[5.4.5Added]市场活动导入"),
    MarketingEvent_Export(10010,"[5.4.5Added]市场活动导出"),
    MarketingEvent_ChangeStates(10011,"[5.4.5Added]市场活动-状态变更"),
    MarketingEvent_AddCombineSaler(10012,"[5.4.5Added]市场活动-添加参与人"),
    MarketingEvent_DeleteCombineSaler(10013,"[5.4.5Added]市场活动-删除参与人"),
    MarketingEvent_Attach_AddOrDelete(10014,"[5.4.5Added]市场活动-附件上传、删除"),
    MarketingEvent_Attach_View(10015,"[5.4.5Added]市场活动-查看附件"),

    Bill_Confirm(11001,"[5.2Added]开票-确认"),
    Bill_Edit(11002,"[5.2Added]开票-编辑"),
    Bill_Submit(11003,"[5.2Added]开票-提交"),
    Bill_Delete(11004,"[5.2Added]开票-删除"),
    Bill_View(11005,"[5.2Added]开票-查看"),

    /// bill 开票
    Bill_List(11006,"[5.4Added]开票-查看列表"),
    Bill_Abolish(11008, "[5.4Added]开票-作废"),
    Bill_Import(11009, "[5.4Added]开票-作废"),
    Bill_Export(11010, "[5.4Added]开票-作废"),
    Bill_ChangeOwner(11011, "[5.4Added-20160530]开票-更换负责人"),
    Bill_Recover(11012,"[5.4.1Added]开票-恢复"),

    //销售阶段 stage
    SaleAction_Edit(13001, "[5.2Added]销售阶段编辑"),
    SaleAction_Recall(13002, "[5.3Added]销售阶段撤回"),
    SaleAction_ConfirmReject(13003, " [5.4Added]确认、驳回"),
    SaleAction_MoveNext(13004, "[5.4Added]进入下一步"),
    SaleAction_StartAfterSaleAction(13005, "[5.4Added]是否可以开启售后流程"),
    SaleAction_ChangeStage(13007, "[5.4Added]是否可以销售流程跳转"),

    //合同   contract
    Contract_List(15001, "[5.4Added]合同-列表"),
    Contract_View(15002, "[5.4Added]合同-查看详情"),
    Contract_Add(15003, "[5.4Added]合同-新建"),
    Contract_Edit(15004, "[5.4Added]合同-编辑"),
    Contract_Abolish(15006, "[5.4Added]合同-作废"),
    Contract_Delete(15007, "[5.4Added]合同-删除"),
    Contract_Import(15008, "[5.4Added]合同-导入"),
    Contract_Export(15009, "[5.4Added]合同-导出"),
    Contract_ChangeOwner(15010, "[5.4Added-20160530]合同-更换负责人"),
    Contract_Recover(15011,"[5.4.1Added]合同-恢复"),
    Contract_ViewAttach(15012,"[5.4.1Added]合同-查看附件"),
    Contract_Attach(15013,"[5.4.1Added]合同-附件上传/删除"),

    //销售产品 product
    Product_List(16001, "[5.4Added]产品-列表"),
    Product_View(16002, "[5.4Added]产品-查看详情"),
    Product_Add(16003, "[5.4Added]产品-新建"),
    Product_Edit(16004, "[5.4Added]产品-编辑"),
    Product_Abolish(16006, "[5.4Added]产品-作废"),
    Product_Delete(16007, "[5.4Added]产品-删除"),
    Product_Import(16008, "[5.4Added]产品-导入"),
    Product_Export(16009, "[5.4Added]产品-导出"),
    Product_Recover(16014,"[5.4.1Added]产品-恢复"),
    //产品分类
    ProductCategory_List(17001, "[5.4Added]产品分类-查看列表"),
    ProductCategory_Add(17002, "[5.4Added]产品分类-新建"),
    ProductCategory_Edit(17003, "[5.4Added]产品分类-编辑"),
    ProductCategory_Abolish(17004, "[5.4Added]产品分类-作废"),
    ProductCategory_Delete(17005, "[5.4Added]产品分类-删除"),

    //竞争对手 Competitor
    Competitor_List(18001, "[5.4Added]竞争对手-查看列表"),
    Competitor_View(18002, "[5.4Added]竞争对手-查看详情"),
    Competitor_Add(18003, "[5.4Added]竞争对手-新建"),
    Competitor_Edit(18004, "[5.4Added]竞争对手-编辑"),
    Competitor_ChangeOwner(18005, "[5.4Added]竞争对手-变更负责人"),

    //退货单 ReturnOrder
    ReturnOrder_List(19001, "[5.4Added]退货单-查看列表"),
    ReturnOrder_View(19002, "[5.4Added]退货单-查看详情"),
    ReturnOrder_Add(19003, "[5.4Added]退货单-新建"),
    ReturnOrder_Edit(19004, "[5.4Added]退货单-编辑"),
    ReturnOrder_Import(19005, "[5.4Added]退货单-导入"),
    ReturnOrder_Delete(19006, "[5.4Added]退货单-删除"),
    ReturnOrder_Export(19007, "[5.4Added]退货单-导出"),
    ReturnOrder_Abolish(19008, "[5.4Added]退货单-员工作废"),
    ReturnOrder_AbolishByManager(19009, "[5.4Added]退货单-管理员作废"),
    ReturnOrder_Reject(19010, "[5.4Added]退货单-驳回"),
    ReturnOrder_Confirm(19011, "[5.4Added]退货单-确认"),
    ReturnOrder_ChangeConfirmor(19012, "[5.4Added]退货单-更换确认人"),
    ReturnOrder_Recall(19013, "[5.4Added]退货单-撤回"),
    ReturnOrder_ChangeCharger(19014, "[5.4Added]退货单-更换负责人"),
    ReturnOrder_Recover(19015,"[5.4.1Added]退货单-恢复"),

    //拜访 Visit
    Visit_List(20001, "[5.4Added]拜访-查看列表／日历视图／地图视图"),
    Visit_View(20002, "[5.4Added]拜访-查看详情"),
    Visit_Add(20003, "[5.4Added]拜访-新建"),
    Visit_Edit(20004, "[5.4Added]拜访-编辑"),
    Visit_Abolish(20005, "[5.4Added]拜访-作废"),
    Visit_Delete(20006, "[5.4Added]拜访-删除"),
    Visit_Import(20007, "[5.4Added]拜访-导入"),
    Visit_Export(20008, "[5.4Added]拜访-导出"),
    Visit_Reuse(20009, "[5.4Added]拜访-重用"),
    Visit_ChangeOwner(20011, "[5.4Added-20160530]拜访-更换负责人"),
    Visit_FinishVisit(20012, "[5.4Added-20160601]拜访-完成拜访"),
    Visit_Recover(20013,"[5.4.1Added]拜访-恢复"),
    Visit_SetAssistVisit(20014,"设置协访人员"),
    Visit_FinishAssistVisit(20015,"完成协访"),
    Visit_RemoveAssistVisit(20016,"取消协访"),
    Visit_ChooseLocation(20017,"选择定位"),

    //盘点
    Inventory_List(21011, "[5.4Added]盘点-查看列表"),
    Inventory_View(21012, "[5.4Added]盘点-查看详情"),
    Inventory_Add(21013, "[5.4Added]盘点-新建"),
    Inventory_Edit(21014, "[5.4Added]盘点-编辑"),
    Inventory_Import(21017, "[5.4Added]盘点-导入"),
    Inventory_Export(21018, "[5.4Added]盘点-导出"),

    //CRM管理
    CRMManagement_AllCustomers(22001, "[5.4Added]CRM管理-全部客户[考虑5.5去掉]"),
    CRMManagement_AllContacts(22002, "[5.4Added]CRM管理-全部联系人[考虑5.5去掉]"),//全部联系人
    CRMManagement_FieldsManagement(22003, "[5.4Added]CRM管理-字段管理[线索、客户、联系人、机会、成交、销售订单、退货单、拜访、回款、开票申请、合同、产品]"),//字段管理
    CRMManagement_SaleAction(22004, "[5.4Added]CRM管理-销售流程管理"),//销售流程管理
    CRMManagement_Visit(22005, "[5.4Added]CRM管理-拜访管理"),//拜访管理
    CRMManagement_HighSeas(22006, "[5.4Added]CRM管理-公海管理"),//公海管理
    CRMManagement_SalesCluePool(22007, "[5.4Added]CRM管理-线索池管理"),//线索池管理
    CRMManagement_SaleGoalSetting(22008, "[5.4Added]CRM管理-目标设置"), //目标设置
    CRMManagement_CustomerRuleSetting(22009, "[5.4Added]CRM管理-客户规则设置"),
    CRMManagement_DataBoardSetting(22010, "[5.4Added]CRM管理-数据看版设置"),
    CRMManagement_SalesReportSetting(22011, "[5.4Added]CRM管理-销售简报设置"),

    //相关对象
    Common_Add(50001, "相关对象-新建"),
    Common_Relate(50002, "相关对象-关联"),
    Common_Edit(50003, "相关对象-解除关联"),
    // Codes the plug-in asks for that the older copy lacks; numbered from 90001 on.
    Opportunity_ViewBeforeSaleAction(90001, "Opportunity_ViewBeforeSaleAction"),
    Opportunity_ViewAfterSaleAction(90002, "Opportunity_ViewAfterSaleAction"),
    Customer_IntelligentForm(90003, "Customer_IntelligentForm"),
    Bill_EditTeamMember(90004, "Bill_EditTeamMember"),
    Contract_EditTeamMember(90005, "Contract_EditTeamMember"),
    Customer_EditTeamMember(90006, "Customer_EditTeamMember"),
    SalesClue_EditTeamMember(90007, "SalesClue_EditTeamMember"),
    MarketingEvent_EditTeamMember(90008, "MarketingEvent_EditTeamMember"),
    Opportunity_EditTeamMember(90009, "Opportunity_EditTeamMember"),
    Trade_EditTeamMember(90010, "Trade_EditTeamMember"),
    Refund_EditTeamMember(90011, "Refund_EditTeamMember"),
    ReturnOrder_EditTeamMember(90012, "ReturnOrder_EditTeamMember"),
    Visit_EditTeamMember(90013, "Visit_EditTeamMember"),
    Product_EditTeamMember(90014, "Product_EditTeamMember"),
    Contact_EditTeamMember(90015, "Contact_EditTeamMember"),
    Payment_EditTeamMember(90016, "Payment_EditTeamMember"),
    SalesClue_AddEvent(90017, "SalesClue_AddEvent"),
    Product_Attach(90018, "Product_Attach"),
    MarketingEvent_Lock(90019, "MarketingEvent_Lock"),
    MarketingEvent_Unlock(90020, "MarketingEvent_Unlock"),
    Visit_ReuseRoute(90021, "Visit_ReuseRoute"),
    Visit_VisitSummary(90022, "Visit_VisitSummary"),
    Visit_Lock(90023, "Visit_Lock"),
    Visit_Unlock(90024, "Visit_Unlock"),
    Visit_VisitActionEdit(90025, "Visit_VisitActionEdit"),
    Trade_ConfirmDelivery(90026, "Trade_ConfirmDelivery"),
    Trade_ConfirmReceipt(90027, "Trade_ConfirmReceipt"),
    Trade_Lock(90028, "Trade_Lock"),
    Trade_Unlock(90029, "Trade_Unlock"),
    Trade_Collect(90030, "Trade_Collect"),
    Trade_StartBPM(90031, "Trade_StartBPM"),
    Payment_Lock(90032, "Payment_Lock"),
    Payment_Unlock(90033, "Payment_Unlock"),
    SalesClue_IntelligentForm(90034, "SalesClue_IntelligentForm"),
    PrePay_Add(90035, "PrePay_Add"),
    Rebate_Add(90036, "Rebate_Add"),
    BI_Entrance(90037, "BI_Entrance"),
    Contact_IntelligentForm(90038, "Contact_IntelligentForm"),
    Common_Intelligent(90039, "Common_Intelligent"),
    Customer_StartBPM(90040, "Customer_StartBPM"),
    Customer_Lock(90041, "Customer_Lock"),
    Customer_Unlock(90042, "Customer_Unlock"),
    Contact_StartBPM(90043, "Contact_StartBPM"),
    Contact_Lock(90044, "Contact_Lock"),
    Contact_Unlock(90045, "Contact_Unlock"),
    SalesClue_Close(90046, "SalesClue_Close"),
    SalesClue_Transform(90047, "SalesClue_Transform"),
    SalesClue_StartBPM(90048, "SalesClue_StartBPM"),
    SalesClue_Lock(90049, "SalesClue_Lock"),
    SalesClue_Unlock(90050, "SalesClue_Unlock"),
    Opportunity_StartBPM(90051, "Opportunity_StartBPM"),
    Opportunity_Lock(90052, "Opportunity_Lock"),
    Opportunity_Unlock(90053, "Opportunity_Unlock"),
    Contract_StartBPM(90054, "Contract_StartBPM"),
    Contract_Lock(90055, "Contract_Lock"),
    Contract_Unlock(90056, "Contract_Unlock"),
    ReturnOrder_StartBPM(90057, "ReturnOrder_StartBPM"),
    ReturnOrder_Lock(90058, "ReturnOrder_Lock"),
    ReturnOrder_Unlock(90059, "ReturnOrder_Unlock"),
    Refund_Lock(90060, "Refund_Lock"),
    Refund_Unlock(90061, "Refund_Unlock"),
    Bill_Lock(90062, "Bill_Lock"),
    Bill_Unlock(90063, "Bill_Unlock"),
    Product_ChangeOwner(90064, "Product_ChangeOwner"),
    Product_Lock(90065, "Product_Lock"),
    Product_Unlock(90066, "Product_Unlock")
    ;

    /**
     * This is the code that valueOf(int) matches against. Keep it unique across all constants,
     * because the lookup returns the first constant in declaration order that matches, so a later
     * duplicate could never be found by code.
     */
    public final int value;
    /**
     * This is display and notes text only. No lookup in this class reads it, so editing it does
     * not change how codes resolve.
     */
    public final String description;

    AllAuthEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    // returns null when no constant has the given value
    public static AllAuthEnum valueOf(int v) {
        // This is a linear scan over every constant, and values() builds a fresh array on each
        // call. Each lookup therefore costs one pass over the roughly two hundred and fifty
        // constants.
        for (AllAuthEnum aae : values()) {
            if (aae.value == v)
                return aae;
        }
        return null;
    }

    /**
     * Converts a list of codes into constants, one output element per input element, keeping the
     * input order and any duplicates.
     */
    public static List<AllAuthEnum> getListByValues(List<Integer> listValue) {
        // A new list is built on every call, so the caller may modify the result without affecting
        // later calls.
        List<AllAuthEnum> list = new ArrayList<>();
        // A null input yields an empty list rather than null, so callers can iterate the result
        // without a null check.
        if (listValue != null) {
            // Each Integer is unboxed to int here, so a null element inside listValue throws
            // NullPointerException.
            for (int value : listValue) {
                // Unknown codes are not skipped. valueOf returns null for them and that null is
                // added, so the result keeps the input's size. For example, [1001, 99999] becomes
                // [SalesCluePool_Allocate, null], and callers must null-check each element.
                list.add(valueOf(value));
            }
        }
        return list;
    }

}
