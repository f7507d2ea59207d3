/*
 * Declares the trade permission constants as CrmBaseEnum instances with codes 6003 to 6011:
 * reject, edit, resubmit, delete, new payment, new refund, new invoice application, confirm and
 * recall. Each carries a Chinese label. No code below 6003 is defined here. TradeAuthData looks up
 * its function numbers in this type.
 */
package com.sybefen.plugin.crm.authority.trade;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

public final class TradeAuthEnum extends CrmBaseEnum {

    private static final long serialVersionUID = -732265059847943138L;

    public static final TradeAuthEnum Trade_Reject = new TradeAuthEnum(6003, "成交-驳回");
    public static final TradeAuthEnum Trade_Edit = new TradeAuthEnum(6004, "成交-可编辑");
    public static final TradeAuthEnum Trade_ReSubmit = new TradeAuthEnum(6005, "成交-重新提交");
    public static final TradeAuthEnum Trade_Delete = new TradeAuthEnum(6006, "成交-重新提交");
    public static final TradeAuthEnum Trade_AddPayment = new TradeAuthEnum(6007, "成交-新建回款");
    public static final TradeAuthEnum Trade_AddRefund = new TradeAuthEnum(6008, "成交-新建退款");
    public static final TradeAuthEnum Trade_AddBill = new TradeAuthEnum(6009, "成交-新建开票申请");
    public static final TradeAuthEnum Trade_Confirm = new TradeAuthEnum(6010, "成交-确认");
    public static final TradeAuthEnum Trade_Recall = new TradeAuthEnum(6011, "成交-撤回");

    public TradeAuthEnum(int value, String name) {
        super(value, name);
    }
}
