/*
 * Lists the states an approval instance can be in and maps the server's state string to a
 * constant, with ERROR as the fallback.
 */
package com.mibetra.fs.workflow.enums;

import android.text.TextUtils;

public enum ApproveInstanceStateEnum {
    /**
     * 实例状态
     * in_progress:进行中；pass:已通过；reject:已驳回；cancel:已撤回；error:异常;
     */
    IN_PROGRESS("in_progress", "确认中"),
    PASS("pass", "已通过"),
    REJECT("reject", "已驳回"),
    CANCEL("cancel", "已撤回"),
    ERROR("error", "异常");

    public String key;
    public String desc;

    private ApproveInstanceStateEnum(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }


    /**
     * Scans the constants in declaration order and compares keys with TextUtils.equals. Every key
     * is non-null, so a null stateKey matches nothing, and it and any unknown string such as
     * "done" both return ERROR.
     */
    public static ApproveInstanceStateEnum getState(String stateKey) {
        for (ApproveInstanceStateEnum item : ApproveInstanceStateEnum.values()) {
            if (TextUtils.equals(item.key, stateKey)) {
                return item;
            }
        }
        return ApproveInstanceStateEnum.ERROR;
    }
}
