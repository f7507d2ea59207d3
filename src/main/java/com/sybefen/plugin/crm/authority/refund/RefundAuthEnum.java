/*
 * Declares the refund permission constants as CrmBaseEnum instances, with codes 8001 to 8004 for
 * confirm, edit, submit and delete, each with a Chinese label. RefundAuthData looks up function
 * numbers in this type.
 */
package com.sybefen.plugin.crm.authority.refund;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

public final class RefundAuthEnum extends CrmBaseEnum {

    private static final long serialVersionUID = 4505018651262129928L;

    public static final RefundAuthEnum Refund_Confirm = new RefundAuthEnum(8001, "退款-确认");
    public static final RefundAuthEnum Refund_Edit = new RefundAuthEnum(8002, "退款-编辑");
    public static final RefundAuthEnum Refund_Submit = new RefundAuthEnum(8003, "退款-提交");
    public static final RefundAuthEnum Refund_Delete = new RefundAuthEnum(8004, "退款-删除");

    public RefundAuthEnum(int value, String name) {
        super(value, name);
    }
}
