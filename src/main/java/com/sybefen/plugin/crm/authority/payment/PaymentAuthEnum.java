/*
 * Declares the payment permission constants as CrmBaseEnum instances, with codes 7001 to 7004 for
 * confirm, edit, submit and delete, each with a Chinese label. PaymentAuthData looks up the
 * function numbers it receives in this type.
 */
package com.sybefen.plugin.crm.authority.payment;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

public final class PaymentAuthEnum extends CrmBaseEnum {

    private static final long serialVersionUID = -8888625197116692947L;

    public static final PaymentAuthEnum Payment_Confirm = new PaymentAuthEnum(7001, "回款-确认");
    public static final PaymentAuthEnum Payment_Edit = new PaymentAuthEnum(7002, "回款-编辑");
    public static final PaymentAuthEnum Payment_Submit = new PaymentAuthEnum(7003, "回款-提交");
    public static final PaymentAuthEnum Payment_Delete = new PaymentAuthEnum(7004, "回款-删除");

    public PaymentAuthEnum(int value, String name) {
        super(value, name);
    }
}
