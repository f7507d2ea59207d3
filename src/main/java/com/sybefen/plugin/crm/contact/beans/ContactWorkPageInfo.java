package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Wire keys M1 to M8 are shared by the fields and the creator parameters, and each pair must stay
 * in step.
 */
public class ContactWorkPageInfo {
    @JSONField(name = "M1")
    public String contactID;
    @JSONField(name = "M2")
    public String mobile;
    @JSONField(name = "M3")
    public String department;
    @JSONField(name = "M4")
    public String post;
    @JSONField(name = "M5")
    public String company;
    @JSONField(name = "M6")
    public long updateTime;
    @JSONField(name = "M7")
    public String picturePath;
    @JSONField(name = "M8")
    public String name;

    /**
     * These have no M key and are not creator parameters, so an instance parsed from JSON
     * starts with 0 and false.
     */
    public int displayOrder = 0;
    /**
     * Row kind in a picker list: 0 a contact, 1 the frequent-contacts header, other values the
     * my-contacts header.
     */
    public int itemType = 0;
    public boolean isChecked = false;

    public ContactWorkPageInfo() {

    }

    @com.alibaba.fastjson.annotation.JSONCreator
    public ContactWorkPageInfo(
            @JSONField(name = "M1") String contactID,
            @JSONField(name = "M2") String mobile,
            @JSONField(name = "M3") String department,
            @JSONField(name = "M4") String post,
            @JSONField(name = "M5") String company,
            @JSONField(name = "M6") long updateTime,
            @JSONField(name = "M7") String picturePath,
            @JSONField(name = "M8") String name) {
        this.contactID = contactID;
        this.mobile = mobile;
        this.department = department;
        this.post = post;
        this.company = company;
        this.updateTime = updateTime;
        this.picturePath = picturePath;
        this.name = name;
    }
}
