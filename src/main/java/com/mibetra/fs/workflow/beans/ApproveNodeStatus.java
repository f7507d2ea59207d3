/*
 * Node status values, each with a status string, a display label and an icon. getApproveNodeStatus
 * maps a server status string to one of these values, after first folding several synonyms.
 */
package com.mibetra.fs.workflow.beans;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.mibetra.fs.workflow.R;

/**
 * 状态说明 (status)
 * in_progress:确认中
 * pass:已通过
 * reject:已驳回
 * go_back:已撤回
 * schedule:待处理
 */
public enum ApproveNodeStatus {
    /**
     * Returned for null or unrecognised strings.
     */
    UNKNOW("unknow", "未知", R.drawable.transparent),
    IN_PROGRESS("in_progress", "确认中", R.drawable.kuaixiao_visit_status_going),
    PASS("pass", "已通过", R.drawable.kuaixiao_visit_status_finish),
    REJECT("reject", "已驳回", R.drawable.icon_turn_down),
    GO_BACK("go_back","已撤回", R.drawable.kuaixiao_visit_status_unavailable),
    SCHEDULE("schedule","待处理", R.drawable.transparent),
    SUBMITER("start","", R.drawable.transparent),
    DETAIL("detail","", R.drawable.transparent),
    ERROR("error","异常", R.drawable.approve_flow_node_opinion_error);

    public String type;
    public String desc;
    @DrawableRes
    public int res;

    ApproveNodeStatus(String type, String desc, int res) {
        this.type = type;
        this.desc = desc;
        this.res = res;
    }

    /**
     * "agree", "auto_agree" and "auto_pass" become PASS, and "cancel" and "auto_go_back" become
     * GO_BACK, before the search by type. For example, "auto_pass" gives PASS, "start" gives
     * SUBMITER and "foo" gives UNKNOW. It never returns null.
     */
    public static ApproveNodeStatus getApproveNodeStatus(String type){
        if (TextUtils.equals(type, "agree") ||
                TextUtils.equals(type, "auto_agree")||
                TextUtils.equals(type, "auto_pass")){
            type = PASS.type;
        }
        if (TextUtils.equals(type, "cancel")
                ||TextUtils.equals(type, "auto_go_back")){
            type = GO_BACK.type;
        }
        ApproveNodeStatus[] values = ApproveNodeStatus.values();
        int size = values.length;
        for (int i=0 ; i<size ; i++){
            if (TextUtils.equals(type, values[i].type)){
                return values[i];
            }
        }
        return UNKNOW;
    }
}
