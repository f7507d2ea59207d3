/*
 * One contact record with name, contact id, post, mobile and telephone, mapped in that order to
 * keys M1 to M5. All five are strings stored unchanged, so any key absent from the JSON leaves its
 * field null.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ContactSimpleInfo implements Serializable {

    @JSONField(name = "M1")
    public String mName;
    @JSONField(name = "M2")
    public String mContactID;
    @JSONField(name = "M3")
    public String mPost;
    @JSONField(name = "M4")
    public String mMobile;
    @JSONField(name = "M5")
    public String mTel;

    public ContactSimpleInfo() {
        super();
    }

    /**
     * All parameters are Strings in key order M1 to M5. A hand-built call with the arguments
     * swapped still compiles, so keep to that order.
     */
    @JSONCreator
    public ContactSimpleInfo(@JSONField(name = "M1") String name,
                             @JSONField(name = "M2") String contactID,
                             @JSONField(name = "M3") String post,
                             @JSONField(name = "M4") String mobile,
                             @JSONField(name = "M5") String tel) {
        super();
        mName = name;
        mContactID = contactID;
        mPost = post;
        mMobile = mobile;
        mTel = tel;
    }
}
