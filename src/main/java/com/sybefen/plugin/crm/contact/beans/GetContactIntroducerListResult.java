/*
 * Wraps a list of ContactInfo read from JSON key M1.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

import java.io.Serializable;
import java.util.List;

public class GetContactIntroducerListResult implements Serializable {

    @JSONField(name = "M1")
    public List<ContactInfo> mContactInfos;
    public GetContactIntroducerListResult() {
    }

    /**
     * fastjson builds the object here; the no-arg constructor leaves mContactInfos null.
     */
    @com.alibaba.fastjson.annotation.JSONCreator
    public GetContactIntroducerListResult(@JSONField(name = "M1") List<ContactInfo> contactInfos) {
        mContactInfos = contactInfos;
    }
}
