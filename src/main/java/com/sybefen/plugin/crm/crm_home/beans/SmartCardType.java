/*
 * Lists the kinds of home-page card. Each kind has a numeric value, which SmartCard uses as its
 * hash, and a server id that is matched against layout entries. getCardTypeById maps a server id
 * back to its type.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import android.text.TextUtils;

public enum SmartCardType {

    /**
     * Types with an empty server id cannot be found by getCardTypeById and never bind a layout in
     * SmartCard's constructor.
     */
    MONTH_TARGET(1, "PS_Target"),//月度业务指标
    HELP(2, ""),//帮助
    ENTRANCE(3, ""),//入口
    MONTH_TRADE(4, "PS_Trade"),//月度业绩
    GOING_SALE(5, ""),//即将签订合同
    BIRTHDAY(6, "PS_BirthdayCare"),//生日关怀
    RETURN_MONEY(7, ""),//账期预警
    SUBMIT_CUSTOMER(8, ""),//提交客户
    DEADLINE_COMPACT(9, "PS_ToExpireContract"),//即将到期合同
    FORGET_CUSTOMER(10, "PS_ForgetCustomerRemind"),//遗忘客户提醒
    RECYCLE_CUSTOMER(11, "PS_BeRetractedCustomer"),//客户被回收
    COMPLETE_INFO(12, "PS_CustomerInfoNeedtobeImproved"),//完善客户信息
    MONTH_SALE_REPORT(13, "PS_SaleReport"), //销售简报
    SUB_MONTH_TRADE_SUCCESS(14, ""),// 下级成交
    SUB_MONTH_TRADE_RETURN(15, ""),// 下级回款
    SUB_MONTH_TRADE_BACK(16, ""),// 下级未回款
    YEAR_TARGET(17, ""),//年度业务指标
    PERMISSION(18, ""),//可查看客户
    OBSERVE_EMPLOYEE(19, ""),//员工客户跟踪
    OBSERVE_DEPARTMENT(20, ""),//部门客户跟踪
    SERVING_CUSTOMER(21, ""),//服务客户
    OWNED_DEPARTMENT(22, ""), //管理部门
    CLUES_INTO(23, "PS_CluesInto"), //线索转入提醒
    BI_H5(24, ""), //自定义H5
    UNKNOWNTYPE(-1, "");

    private int mValue;
    private String mServerId;

    SmartCardType(int value, String serverId) {
        this.mValue = value;
        this.mServerId = serverId;
    }

    public int getValue() {
        return mValue;
    }

    public String getServerId() {
        return mServerId;
    }

    /**
     * Scans in declaration order and returns the first type whose server id equals nameKey. An
     * empty or null key returns UNKNOWNTYPE before the scan, so types with empty ids are never
     * matched. For example, "PS_Trade" gives MONTH_TRADE, and an unlisted id gives UNKNOWNTYPE.
     */
    public static SmartCardType getCardTypeById(String nameKey) {
        if (!TextUtils.isEmpty(nameKey)) {
            SmartCardType[] cardTypes = SmartCardType.values();
            for (SmartCardType cardType : cardTypes) {
                if (TextUtils.equals(cardType.getServerId(), nameKey)) {
                    return cardType;
                }
            }
            return UNKNOWNTYPE;
        }
        return UNKNOWNTYPE;
    }
}
