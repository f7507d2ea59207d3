/*
 * Task states that carry both a numeric code and a name. Lookups by either one return ERROR when
 * nothing matches. Two helpers group the states into in-progress and finished.
 */
package com.mibetra.fs.workflow.beans;

/**
 * 流程任务节点信息
 */
public enum ApproveTaskState {
    /**
     * 确认中
     */
    IN_PROGRESS(0, "in_progress"),

    /**
     * 已通过
     */
    PASS(1, "pass"),

    /**
     * 已取消
     */
    CANCEL(2, "cancel"),

    /**
     * 已驳回
     */
    REJECT(3, "reject"),

    /**
     * 已异常
     */
    ERROR(4, "error"),

    /**
     * 已完成
     */
    COMPLETED(5, "completed"),

    /**
     * 未完成
     */
    INCOMPLETED(6, "incompleted"),

    /**
     * 待处理
     */
    SCHEDULE(7, "schedule"),

    AUTO_PASS(8, "auto_pass"),
    AUTO_GO_BACK(9, "auto_go_back"),
    GO_BACK(10, "go_back");

    public int type;
    public String name;

    ApproveTaskState(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Unknown codes fall back to ERROR. For example, 11 returns ERROR, the same as code 4.
     */
    public static ApproveTaskState getTaskState(int type) {
        for (ApproveTaskState state : values()) {
            if (state.type == type) {
                return state;
            }
        }

        return ERROR;
    }

    /**
     * Comparing as state.name.equals(name) accepts a null argument and returns ERROR for it.
     */
    public static ApproveTaskState getStateByName(String name) {
        for (ApproveTaskState state : values()) {
            if (state.name.equals(name)) {
                return state;
            }
        }

        return ERROR;
    }

    /**
     * INCOMPLETED also counts as in progress.
     */
    public static boolean inProgressOnState(ApproveTaskState state) {
        return state == ApproveTaskState.INCOMPLETED || state == ApproveTaskState.IN_PROGRESS;
    }

    /**
     * SCHEDULE, AUTO_PASS, AUTO_GO_BACK and GO_BACK count neither as finished nor as in progress
     * under these two helpers.
     */
    public static boolean isFinishState(ApproveTaskState state) {
        return state == ApproveTaskState.COMPLETED
                || state == ApproveTaskState.PASS
                || state == ApproveTaskState.REJECT
                || state == ApproveTaskState.CANCEL
                || state == ApproveTaskState.ERROR;
    }
}
