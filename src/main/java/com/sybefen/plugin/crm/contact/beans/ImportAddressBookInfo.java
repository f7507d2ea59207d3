/*
 * Holds one address-book entry sent or read as JSON keys M1 to M11. It has separate tel (M4) and
 * mobile (M9) strings, a long birthday (M7) and a customer ID (M11).
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ImportAddressBookInfo implements Serializable {
    @JSONField(name = "M1")
    public String mName;
    @JSONField(name = "M2")
    public String mCompany;
    @JSONField(name = "M3")
    public String mPost;
    @JSONField(name = "M4")
    public String mTel;
    @JSONField(name = "M5")
    public String mEmail;
    @JSONField(name = "M6")
    public String mAddress;
    /**
     * A primitive long, so it is 0 rather than null when the no-arg constructor is used.
     */
    @JSONField(name = "M7")
    public long mBirthDay;
    @JSONField(name = "M8")
    public String mRemark;
    @JSONField(name = "M9")
    public String mMobile;
    @JSONField(name = "M10")
    public String mProfileImage;

    @JSONField(name = "M11")
    public String mCustomerID;


    public ImportAddressBookInfo() {

    }

    @com.alibaba.fastjson.annotation.JSONCreator
    public ImportAddressBookInfo(@JSONField(name = "M1") String name, @JSONField(name = "M2") String company,
                                 @JSONField(name = "M3") String post, @JSONField(name = "M4") String tel,
                                 @JSONField(name = "M5") String email, @JSONField(name = "M6") String address,
                                 @JSONField(name = "M7") long birthDay, @JSONField(name = "M8") String remark,
                                 @JSONField(name = "M9") String mobile, @JSONField(name = "M10") String profileImage,
                                 @JSONField(name = "M11") String customerID) {
        mName = name;
        mCompany = company;
        mPost = post;
        mTel = tel;
        mEmail = email;
        mAddress = address;
        mBirthDay = birthDay;
        mRemark = remark;
        mMobile = mobile;
        mProfileImage = profileImage;
        mCustomerID = customerID;
    }
}
