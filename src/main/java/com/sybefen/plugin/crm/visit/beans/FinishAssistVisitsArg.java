/*
 * Request to finish several assist visits in one call, carrying their IDs under M1 and a feedback
 * text under M2 through annotated accessors. The setter stores the caller's list without copying
 * it, so later changes by the caller show through.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FinishAssistVisitsArg implements Serializable {
    @JSONField(name = "M1")
    public List<String> getAssistVisitIDs() {
        return assistVisitIDs;
    }

    @JSONField(name = "M1")
    public void setAssistVisitIDs(List<String> assistVisitIDs) {
        this.assistVisitIDs = assistVisitIDs;
    }

    @JSONField(name = "M2")
    public String getFeedBack() {
        return feedBack;
    }

    @JSONField(name = "M2")
    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    private List<String> assistVisitIDs;
    private String feedBack;

}
