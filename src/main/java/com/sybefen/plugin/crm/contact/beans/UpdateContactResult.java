/*
 * Carries a contact ID string (M1) and a boolean flag (M2) read from JSON.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class UpdateContactResult {
    @JSONField(name = "M1")
    public String contactID;

    @JSONField(name = "M2")
    public boolean isDuplicateSearch;

    public UpdateContactResult() {
    }

    /**
     * fastjson builds the object here; the no-arg constructor leaves them null and false.
     */
    @com.alibaba.fastjson.annotation.JSONCreator
    public UpdateContactResult(@JSONField(name = "M1") String contactID, @JSONField(name = "M2") boolean isDuplicateSearch) {
        this.contactID = contactID;
        this.isDuplicateSearch = isDuplicateSearch;
    }
}
