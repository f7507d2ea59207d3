/*
 * Node layout types keyed by a string. getApproveNodeType searches linearly and returns UNKNOW
 * when nothing matches, including for null input.
 */
package com.mibetra.fs.workflow.beans;

import android.text.TextUtils;

/**
 * 节点类型
 */
public enum  ApproveNodeType {
    UNKNOW("unknow"),
    SUBMITER("start"),
    SINGLE("single"),
    ONE_PASS("one_pass"),
    ALL_PASS("all_pass"),
    END("end"),
    /**
     * Its string is "look_detail", not "detail", unlike the matching ApproveNodeStatus value.
     */
    DETAIL("look_detail");

    String type;
    ApproveNodeType(String type) {
        this.type = type;
    }
    public static ApproveNodeType getApproveNodeType(String type){
        ApproveNodeType[] values = ApproveNodeType.values();
        int size = values.length;
        for (int i=0 ; i< size ;i++){
            if (TextUtils.equals(type, values[i].type)){
                return values[i];
            }
        }
        return UNKNOW;
    }
}
