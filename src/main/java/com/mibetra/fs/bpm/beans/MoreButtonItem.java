/*
 * One extra action button given by a code and a label, plus the enum of known action codes.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class MoreButtonItem {
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "label")
    public String label;

    /**
     * Compares the enum constant's name with code, case-sensitively; a null code gives false,
     * while a null actionCode throws NullPointerException.
     */
    public boolean matchesActionCode(MoreActionCode actionCode) {
        return actionCode.name().equals(code);
    }

    public enum MoreActionCode {
        ChangeBPMApprover,//更换审批人
        StopBPM,//终止流程
        ViewEntireBPM,//查看完整流程
        ViewBPMInstanceLog,//查看审批记录
        Discuss,//审批意见
    }
}
