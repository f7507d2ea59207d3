/*
 * Wraps a list of ContactInfo, not ContactWorkPageInfo, read from JSON key M1.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

import java.util.List;

public class GetContactWorkPageListResult {
    @JSONField(name = "M1")
    public List<ContactInfo> mContactInfos;

    public GetContactWorkPageListResult() {

    }

    /**
     * fastjson builds the object here; the no-arg constructor leaves mContactInfos null.
     */
    @com.alibaba.fastjson.annotation.JSONCreator
    public GetContactWorkPageListResult(@JSONField(name = "M1") List<ContactInfo> contactInfos) {
        mContactInfos = contactInfos;
    }
}
