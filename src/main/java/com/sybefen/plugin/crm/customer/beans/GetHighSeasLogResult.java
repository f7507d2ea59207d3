/*
 * Carries log messages under JSON key M1. The accessors are named getLogMsg and setLogMsg, so the
 * annotation, not the field name, fixes the key.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetHighSeasLogResult {

    private List<LogMsg> logMsgList;

    @JSONField(name = "M1")
    public List<LogMsg> getLogMsg() {
        return logMsgList;
    }

    @JSONField(name = "M1")
    public void setLogMsg(List<LogMsg> logMsgList) {
        this.logMsgList = logMsgList;
    }

}
