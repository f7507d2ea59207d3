/*
 * Serializable bean for one business-query hit, with name, oper name, number and status under M1
 * to M4. BusinessListAdapter shows the name, status and oper name but does not read the number.
 * The JSON names come from the JSONField annotations on the accessors, not from the capitalised
 * field names.
 */
package com.sybefen.plugin.crm.business_query.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BusinessQueryInfo implements Serializable {

    private String Name;
    private String OperName;
    private String No;
    private String Status;

    @JSONField(name = "M1")
    public String getName() {
        return Name;
    }

    @JSONField(name = "M1")
    public void setName(String name) {
        Name = name;
    }

    @JSONField(name = "M2")
    public String getOperName() {
        return OperName;
    }

    @JSONField(name = "M2")
    public void setOperName(String operName) {
        OperName = operName;
    }

    @JSONField(name = "M3")
    public String getNo() {
        return No;
    }

    @JSONField(name = "M3")
    public void setNo(String no) {
        No = no;
    }

    @JSONField(name = "M4")
    public String getStatus() {
        return Status;
    }

    @JSONField(name = "M4")
    public void setStatus(String status) {
        Status = status;
    }

}
