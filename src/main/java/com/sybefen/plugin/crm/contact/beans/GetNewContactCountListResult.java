/*
 * Wraps a list of ContactInfo read from JSON key M1; it has no separate count field.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

import java.util.List;

public class GetNewContactCountListResult {
    @JSONField(name = "M1")
    public List<ContactInfo> mContacts;

    public GetNewContactCountListResult() {

    }

    /**
     * fastjson builds the object here; the no-arg constructor leaves mContacts null.
     */
    @com.alibaba.fastjson.annotation.JSONCreator
    public GetNewContactCountListResult(@JSONField(name = "M1") List<ContactInfo> contacts) {
        mContacts = contacts;
    }
}
