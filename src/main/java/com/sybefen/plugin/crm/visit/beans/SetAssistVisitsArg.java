/*
 * Request argument that pairs a list of visit ID strings with one employee ID, exposed to fastjson
 * as M1 and M2 through getter and setter pairs on private fields.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SetAssistVisitsArg implements Serializable{

    private List<String> visitIDs;

    private int employeeID;

    @JSONField(name = "M1")
    public List<String> getVisitIDs() {
        return visitIDs;
    }

    @JSONField(name = "M1")
    public void setVisitIDs(List<String> visitIDs) {
        this.visitIDs = visitIDs;
    }

    /**
     * employeeID is a primitive int, so an unset value is zero rather than absent.
     */
    @JSONField(name = "M2")
    public int getEmployeeID() {
        return employeeID;
    }

    @JSONField(name = "M2")
    public void setEmployeeID(int employeeID) {
        this.employeeID = employeeID;
    }
}
