package com.mibetra.fs.metadata.tick;

/**
 * Constant names are reported through name() as operation ids and event-name suffixes, so renaming
 * a constant changes the reported data.
 */
public enum MetaDataBizOpID {
    View, // 查看
    Add,
    AddTeam,
    EditTeam,
    Associate,
    SignIn,
    SignOut,
    gathering, // 回款：添加回款
    Filter,
    Sort,
    Search,

    RelateTab,
    OtherTab,
    InfoTab,
    PrepayTab, // 回款：预存款
    RebateIncomeTab, //回款返利收入

    CardRelate, // 右滑更多
    CardAdd,

    Edit, // F_对象　编辑指标
    SendSalesRecord,

    Telephone, // F_对象 拨打电话次数
    Email, // F_对象 邮箱次数
    Discuss, // F_对象 评论次数
    Schedule,
    Remind,
    Abolish,
    Recover,
    Delete,
    ChangeOwner,
    StartBpmFlow,
    Lock,
    UnLock,
    SmartForm,
    Setting,

    // 阅读分析_分享数
    SendTo_QiXin, // 阅读分析_分享数_发送到企信
    SendTo_WeiXin, // 阅读分析_分享数_发送到微信

    Download, // 附件预览下载

}
