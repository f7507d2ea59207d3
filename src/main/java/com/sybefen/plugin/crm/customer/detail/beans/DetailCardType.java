package com.sybefen.plugin.crm.customer.detail.beans;

/**
 * The numbers are explicit, not ordinals. 10 is skipped and ERROR is -1, so use getValue() rather
 * than ordinal() wherever a number is needed.
 */
public enum DetailCardType {

    //1.预计卡片
    FORCAST_CHANCE(1),
    //2.交易额付款卡片
    TRADE(2),
    //3.联系人卡片
    CONTACTS(3),
    //4.销售流程卡片
    SALE_FLOW(4),
    //5.客户资料卡片
    CUSTOMER_INFO(5),
    //6.销售组卡片
    SALE_GROUP(6),
    //7.客户其他卡片
    OTHER(7),
    //8.外勤卡片
    FOLLOW_INFO(8),
    //9.通知卡片
    NOTIFICATION(9),
    //11.提交人回答卡片
    SUBMITTER_ANSWERING(11),
    //12.审核人回答卡片
    APPROVER_ANSWERING(12),
    //13.客户信息
    APPROVER_CUSTOMER_INFO(13),
    //14.外勤记录
    SALE_RECORD(14),
    //15.费用卡片
    EXPENSE(15),
    //16.顶部标题
    TOP_TITLE(16),
    //错误
    ERROR(-1);

    private int mValue;

    DetailCardType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
