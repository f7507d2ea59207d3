/*
 * Approval status values, each pairing a key string with a display label and a status icon.
 * getTradeFlowStatus maps a key string back to its value.
 */
package com.mibetra.fs.workflow.beans;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.mibetra.fs.workflow.R;

/**
 * 审批状态
 */

public enum ApproveFlowStatus {
    /**
     * 审批中
     */
    InProgress("in_progress", "确认中", R.drawable.kuaixiao_visit_status_going),
    /**
     * 通过
     */
    Pass("pass", "通过", R.drawable.approve_flow_node_opinion_agree),
    /**
     * 异常
     */
    Error("error", "异常", R.drawable.approve_flow_node_opinion_error),
    /**
     * 撤回
     */
    Cancel("cancel", "撤回", R.drawable.approve_flow_node_opinion_cancel),
    /**
     * 驳回
     */
    Reject("reject", "驳回", R.drawable.approve_flow_node_opinion_reject),
    /**
     * Fallback for null, empty or unrecognised keys. Its empty key is never matched in the search,
     * because empty input returns before the loop.
     */
    UN_KNOW("", "", R.drawable.transparent);

    public String key;
    public String desc;
    @DrawableRes
    public int imgResId;

    ApproveFlowStatus(String key, String desc, @DrawableRes int imgResId) {
        this.key = key;
        this.desc = desc;
        this.imgResId = imgResId;
    }

    /**
     * Linear search over values() comparing keys. For example, "reject" returns Reject, while
     * "rejected" returns UN_KNOW. It never returns null.
     */
    public static ApproveFlowStatus getTradeFlowStatus(String key){
        if(!TextUtils.isEmpty(key)){
            ApproveFlowStatus[] approves = ApproveFlowStatus.values();
            int size = approves.length;
            for (int i=0 ; i< size ; i++){
                if (TextUtils.equals(approves[i].key, key)){
                    return approves[i];
                }
            }
            return UN_KNOW;
        }
        return UN_KNOW;
    }
}
