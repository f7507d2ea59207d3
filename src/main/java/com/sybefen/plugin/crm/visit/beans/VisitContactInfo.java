/*
 * Serializable pair of a contact name under key M1 and a contact ID under key M2 for fastjson.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VisitContactInfo implements Serializable{
    @JSONField(name = "M1")
    public String contactName;
    @JSONField(name = "M2")
    public String contactId;

    public VisitContactInfo(){

    }
    /**
     * The arguments are the name and then the ID, matching the key order; swapping them at a call
     * site still compiles but mixes up the values.
     */
    @JSONCreator
    public VisitContactInfo(@JSONField(name = "M1") String contactName, @JSONField(name = "M2") String contactId) {
        this.contactName = contactName;
        this.contactId = contactId;
    }
}
