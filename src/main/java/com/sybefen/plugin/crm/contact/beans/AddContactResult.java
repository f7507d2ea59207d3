/*
 * Carries a ContactInfo under JSON key M1 and a boolean under M2. The no-arg constructor leaves
 * them null and false.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

public class AddContactResult {
    @JSONField(name = "M1")
    public ContactInfo contactInfo;
    @JSONField(name = "M2")
    public boolean isDuplicate;


    public AddContactResult() {
    }

    @com.alibaba.fastjson.annotation.JSONCreator
    public AddContactResult(@JSONField(name = "M1") ContactInfo contactInfo, @JSONField(name = "M2") boolean isDuplicate) {
        this.contactInfo = contactInfo;
        this.isDuplicate = isDuplicate;
    }
}
