/*
 * Maps the numeric import job status codes 0 to 6 to named states with display text; lookup by
 * code goes through the int overload of valueOf.
 */
package com.sybefen.plugin.crm.remind.beans;

public enum ImportJobState {
    WAITING(0, "等待中"),
    RUNNING(1, "进行中"),
    SUCCESS(2, "已完成"),
    FAIL(3, "异常终止"),
    ERROR(4, "无法导入"),
    CANCELING(5, "取消中"),
    CANCELED(6, "已取消");
    public int key;
    public String desc;

    ImportJobState(int key, String desc) {
        this.key = key;
        this.desc = desc;
    }


    /**
     * Scans every constant in turn; a code outside 0 to 6 yields FAIL rather than null, so
     * valueOf(9) returns FAIL.
     */
    public static ImportJobState valueOf(int status) {
        for (ImportJobState selfStatus : ImportJobState.values()) {
            if (status == selfStatus.key) {
                return selfStatus;
            }
        }
        return FAIL;
    }
}
