/*
 * Enumerates the user operations that CRM statistics events can report, each paired with a Chinese
 * description. BizHelper uses a constant's name() both as the operationID and as the last segment
 * of the event ID. So what gets reported depends on how the constants are spelled, not on their
 * order or desc.
 */
package com.sybefen.plugin.crm.bizevent;

public enum BizAction {
    /**
     * Used in place of a null action by BizHelper. Events carrying it still tick, because
     * BizHelper's validity check looks only at the module, the sub-module and the event ID, never
     * at the operation.
     */
    UnKnow("未知"),
    Crm("点击CRM TAB"),
    Help("CRM首页帮助"),
    Bcr("扫名片"),
    QuickAdd("快速新建"),
    MenuMore("CRM首页菜单更多"),
    Add("新建"),
    AddManual("手动新建客户或联系人或线索"),
    AddBcr("扫名片新建客户或联系人或线索"),
    AddImport("本地通讯录导入"),
    Search("搜索"),
    Sort("排序"),
    Filter("过滤"),
    Switch("切换视图"),
    Classify("分类"),
    ChangeFlow("切换销售流程"),
    ChangeFlowType("切换售前/售后流程"),
    ChangeHighSea("切换公海"),
    ProductClassifyReset("产品分类重置"),
    ProductClassifyComplete("产品分类完成"),
    RoutePlan("路线规划"),
    RouteReuse("路线重用"),

    View("查看"),
    SalesGroup("查看相关团队"),
    RelateTab("查看相关Tab"),
    OtherTab("查看其它信息Tab"),
    InfoTab("查看信息Tab"),
    FlowTab("查看拜访流程Tab"),
    ProductTab("查看产品Tab"),
    AccountInfoTab("账户信息Tab"),
    CardRelate("相关卡片关联"),
    CardAdd("相关卡片新增"),
    AttachGallery("附件相册选图"),
    AttachCamera("附件拍照上传"),
    AttachAttach("附件选附件上传"),

    Edit("编辑"),
    SendSalesRecord("发销售记录"),
    Schedule("发送日程"),
    Telephone("打电话"),
    Email("发邮件"),
    Discuss("讨论/转发"),
    Remind("提醒"),
    Abolish("作废"),
    Recover("恢复"),
    Delete("删除"),
    ChangeOwner("更换负责人"),
    StartBpmFlow("发起流程"),
    Lock("锁定"),
    UnLock("解锁"),
    Payment("收款"),

    Confirm("确认"),
    Reject("驳回"),

    Copy("客户/订单/回款复制"),

    Assign("公海/线索池管理员分配"),
    Transfer("公海/线索池管理员转移到其它公海/线索池"),
    Recycle("公海/线索池管理员收回"),
    Receive("公海/线索池成员领取"),
    Return("公海/线索池成员退回"),
    RecycleRule("公海-收回规则"),
    Record("公海日志"),
    AddGroupMember("添加销售团队成员"),

    Delay("公海管理员延期"),
    ChangeConfirmPerson("更换审核人"),
    ChangeSaleStage("变更销售阶段"),
    ChangeSaleFlow("变更销售流程"),
    SaleStageList("查看销售阶段列表"),

    SaveToLocal("保存到手机"),

    Handle("处理"),
    Following("跟进中"),
    OneToThree("转换/线索一转三"),
    Invalid("无效"),
    ReSubmit("重新提交"),
    Cancel("撤回"),
    ChangeConfirmer("更换确认人"),
    Reuse("重用"),
    Finish("完成"),
    SetAssistVisit("设置协防"),
    FinishAssistVisit("完成协防"),
    CancelAssistVisit("取消协防"),
    SignIn("签到"),
    SignOut("签退"),
    AssistSignIn("协防签到"),
    AssistSignOut("协防签退") ,
    Location("定位"),
    VisitStatistics("拜访统计"),
    /**
     * Underscores inside a constant's name are kept in the joined ID, so this one reports as an
     * operationID of VisitStatistics_StatisticsType after the module and sub-module segments.
     */
    VisitStatistics_StatisticsType("拜访统计_筛选类型"),
    VisitStatistics_TimeFilter("拜访统计_时间筛选"),
    VisitStatistics_Filter("拜访统计_筛选"),
    AddProduct("添加产品"),
    RemoveProduct("移除产品"),
    ChangeState("状态变更"),
    MarketingEventSchedule("已计划"),
    MarketingEventRunning("进行中"),
    MarketingEventFinish("已结束"),
    MarketingEventAbort("终止"),
    ScanQuery("产品列表 扫码查询"),
    BatchEdit("批量编辑"),

    Prepay_add( "客户账户详情新建预存款"),
    RebateIncome_add("客户账户详情新建返利收入"),

    UnReceive("未领取Tab"),
    CustomerGroup("客户群"),
    ShowMoreField("展示更多字段"),
    SmartForm("智能表单"),
    /**
     * For example, trackCardAction(Trade_ViewDetail) builds the event ID
     * CrmHome_Card_Trade_ViewDetail, with the module CrmHome, the sub-module Card and the
     * operationID Trade_ViewDetail.
     */
    Trade_ViewDetail("卡片-交易-查看详情"),
    Trade_ChangeTime("卡片-交易-切换时间"),
    Target_ViewDetail("卡片-指标-查看详情"),
    Target_ChangeTime("卡片-指标-切换时间"),
    ShareToMyDepEmp_ViewDetail("卡片-共享给我的部门和员工-点击查看详情"),
    SalesClue_ViewDetail("卡片-线索转化-查看详情"),
    SalesClue_ChangeTime("卡片-线索转化-切换时间"),
    SaleReport_ViewDetail("卡片-销售简报-查看详情"),
    SaleReport_ChangeTime("卡片-销售简报-切换时间"),
    MyObserEmp_ViewDetail("卡片-我的下属-查看详情"),
    MyObserEmp_ChangeEmp("卡片-我的下属-切换下属"),
    MyDep_ViewDetail("卡片-我的部门-点击查看详情"),
    MyDep_ChangeDep("卡片-我的部门-切换部门");

    /**
     * BizHelper reads name() rather than this field, so renaming a constant changes the reported
     * data while editing desc does not.
     */
    public final String desc;

    BizAction(String desc) {
        this.desc = desc;
    }
}
