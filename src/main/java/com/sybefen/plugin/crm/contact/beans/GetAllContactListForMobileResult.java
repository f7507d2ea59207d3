/*
 * Carries a list of ContactInfo (M1), a list of contact ID strings (M2) and a long time value (M3)
 * read from JSON.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

import java.io.Serializable;
import java.util.List;

public class GetAllContactListForMobileResult implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes Java deserialization of instances written with the
     * old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = -473056048227070603L;

    @JSONField(name = "M1")
    public List<ContactInfo> mContacts;
    @JSONField(name = "M2")
    public List<String> mDeletedContactIDs;

    @JSONField(name = "M3")
    public long mUpdateTime;

    public GetAllContactListForMobileResult() {

    }

    @com.alibaba.fastjson.annotation.JSONCreator
    public GetAllContactListForMobileResult(@JSONField(name = "M1") List<ContactInfo> contacts, @JSONField(name = "M2") List<String> deletedContactIDs, @JSONField(name = "M3") long updateTime) {
        this.mContacts = contacts;
        this.mDeletedContactIDs = deletedContactIDs;
        this.mUpdateTime = updateTime;
    }
}
