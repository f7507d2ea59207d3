// Stand-in for the host app's ContactInfo.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

public class ContactInfo implements java.io.Serializable, com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
    public String mShowName;
    public String mContactID;
    public String mName;
    public String mAddress;
    public String mMobile;
    public String mPost;
    public long mCreateTime;
    public String mNameOrder;
    public String mCustomerName;
    public String mIntroducer;
    public String mIntroducerName;
    public String mDepartment;
    public String mEmail;
    public int mOwnerID;
    public long mUpdateTime;
    public String mCustomerID;
    public String mTel;
    public String mOwnerName;
    public String mCreatorName;
    public int mStatus;
    public String mShowCustomerName;
    public String mShowPost;
    public String mCompany;
    public String mPicturePath;
    public String mSourceContactID;
    public String mShowKeyPerson;
    public String mShowMobile;
    public String mShowEmail;
    public int mCreatorID;
    public String mUpdatorName;
    public int mUpdatorID;
    public String mNameSpell;
    public String mGender;
    public int mYearOfBirth;
    public int mMonthOfBirth;
    public int mDayOfBirth;
    public int mIsKeyPerson;
    public String mCompanySpell;
    public String mSourceContactName;
    public int mShareEmployeeID;
    public String mShareEmployeeName;
    public String mRemark;
    public boolean mIsDeleted;
    public String mBirthDay;
    public int mLeaderID;
    public String mIntroducerOther;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;

    public ContactInfo() {
    }

    /** Built from JSON: the fields come by their names, and the shown copies of these values are made once, here. */
    @JSONCreator
    public ContactInfo(@JSONField(name = "mName") String name, @JSONField(name = "mCustomerName") String customerName,
                       @JSONField(name = "mPost") String post, @JSONField(name = "mMobile") String mobile,
                       @JSONField(name = "mEmail") String email) {
        this.mName = name;
        this.mCustomerName = customerName;
        this.mPost = post;
        this.mMobile = mobile;
        this.mEmail = email;
        this.mShowName = FieldAuthUtils.getShowStr(name);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(customerName);
        this.mShowPost = FieldAuthUtils.getShowStr(post);
        this.mShowMobile = FieldAuthUtils.getShowStr(mobile);
        this.mShowEmail = FieldAuthUtils.getShowStr(email);
    }

    public boolean checkLocked() {
        return lockStatus == 1;
    }
    @Override
    public String id() {
        return mContactID == null ? null : String.valueOf(mContactID);
    }
    @Override
    public String customerId() {
        return mCustomerID == null ? null : String.valueOf(mCustomerID);
    }
    @Override
    public String customerName() {
        return mCustomerName == null ? null : String.valueOf(mCustomerName);
    }
    @Override
    public String mainField() {
        return mName == null ? null : String.valueOf(mName);
    }
    @Override
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Contact;
    }
}
