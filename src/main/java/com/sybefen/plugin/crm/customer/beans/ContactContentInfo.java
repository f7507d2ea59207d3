/*
 * Pairs a count from M1 with a contact list from M2. The count is stored as sent and never checked
 * against the list size, so the two values can disagree.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ContactContentInfo implements Serializable {

    @JSONField(name = "M1")
    public int mCount;
    @JSONField(name = "M2")
    public List<ContactSimpleInfo> mContactList;

    public ContactContentInfo() {
        super();
    }

    @JSONCreator
    public ContactContentInfo(@JSONField(name = "M1") int count,
                              @JSONField(name = "M2") List<ContactSimpleInfo> contactList) {
        super();
        mCount = count;
        mContactList = contactList;
    }
}
