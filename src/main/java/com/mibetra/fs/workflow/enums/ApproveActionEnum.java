/*
 * Describes each workflow action button by a key, a display label, a drawable id, a text color and
 * a background color; FlowFactory passes these constants to the operation panel when it adds
 * action buttons.
 */
package com.mibetra.fs.workflow.enums;

import android.graphics.Color;

import com.mibetra.fs.workflow.R;

public enum ApproveActionEnum {
    PASS("agree", "确认", R.drawable.flow_btn_confirm, Color.WHITE, Color.parseColor("#7fc25d")),
    REJECT("reject", "驳回", R.drawable.flow_btn_refuse, Color.WHITE, Color.parseColor("#f27474")),
    /**
     * Only PASS and REJECT carry a non-empty key; these four constants have an empty key, so a key
     * lookup cannot tell them apart.
     */
    CREATE("", "重提审批", R.drawable.approve_flow_trigger_trige, Color.WHITE, Color.parseColor("#7fc25d")),
    DELETE("", "取消操作", R.drawable.approve_flow_trigger_takeback, Color.WHITE, Color.parseColor("#f27474")),
    CANCEL("", "撤回审批", R.drawable.approve_flow_trigger_revocation, Color.WHITE, Color.parseColor("#587081")),
    CHANGE_APPROVER("", "变更审批人", R.drawable.approve_flow_change_handler, Color.parseColor("#3487e2"), Color.parseColor("#fcb058"));


    public String key;
    public String desc;
    public int iconRes;
    /**
     * Both colors are ARGB ints made with Color, not resource ids, unlike iconRes, which is a
     * drawable id.
     */
    public int textColor;
    public int bgColor;

    private ApproveActionEnum(String key, String desc, int iconRes, int textColor, int bgColor) {
        this.key = key;
        this.desc = desc;
        this.iconRes = iconRes;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

}
