/*
 * Wraps a list of contact ID strings read from JSON key M1; the only constructor is the fastjson
 * creator.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BatchImportAddressBookResult {
    @JSONField(name = "M1")
    public List<String> mContactIDs;

    @JSONCreator
    public BatchImportAddressBookResult(@JSONField(name = "M1") List<String> contactIDs) {
        this.mContactIDs = contactIDs;
    }
}
