/*
 * Wraps a list of ContactInfo read from JSON key M1.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

import java.io.Serializable;
import java.util.List;

public class GetCustomerContactListResult implements Serializable {
    @JSONField(name = "M1")
    public List<ContactInfo> mContacts;

    public GetCustomerContactListResult() {
    }

    /**
     * fastjson builds the object here; the no-arg constructor leaves mContacts null.
     */
    @com.alibaba.fastjson.annotation.JSONCreator
    public GetCustomerContactListResult(@JSONField(name = "M1") List<ContactInfo> contacts) {
        mContacts = contacts;
    }

}
