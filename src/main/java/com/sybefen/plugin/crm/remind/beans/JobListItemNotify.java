/*
 * Names one entry in a job's notify list as an id and a display name, bound by fastjson through
 * getter and setter pairs keyed M1 and M2.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class JobListItemNotify implements Serializable {
    private String id;
    private String name;

    @JSONField(name = "M1")
    public String getId() {
        return id;
    }

    @JSONField(name = "M1")
    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "M2")
    public String getName() {
        return name;
    }

    @JSONField(name = "M2")
    public void setName(String name) {
        this.name = name;
    }

}
