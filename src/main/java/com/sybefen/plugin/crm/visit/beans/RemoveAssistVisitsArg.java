/*
 * Request argument holding a list of visit ID strings, exposed to fastjson as key M1 through its
 * getter and setter.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RemoveAssistVisitsArg implements Serializable{

    private List<String> visitIDs;

    /**
     * The list is stored and returned by reference, with no null check or copy.
     */
    @JSONField(name = "M1")
    public List<String> getVisitIDs() {
        return visitIDs;
    }

    @JSONField(name = "M1")
    public void setVisitIDs(List<String> visitIDs) {
        this.visitIDs = visitIDs;
    }

}
