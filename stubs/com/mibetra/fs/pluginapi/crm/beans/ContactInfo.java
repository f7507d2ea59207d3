// Stand-in for the host app's ContactInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class ContactInfo implements com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc {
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
    public CharSequence mTel;
    public String mOwnerName;
    public String mCreatorName;
    public int mStatus;
    public String mShowCustomerName;
    public String mShowPost;
    public String mCompany;
    public Object mPicturePath;
    public Object mSourceContactID;
    public String mShowKeyPerson;
    public String mShowMobile;
    public String mShowEmail;
    public int mCreatorID;
    public String mUpdatorName;
    public int mUpdatorID;
    public Object mNameSpell;
    public Object mGender;
    public Object mYearOfBirth;
    public Object mMonthOfBirth;
    public Object mDayOfBirth;
    public Object mIsKeyPerson;
    public Object mCompanySpell;
    public Object mSourceContactName;
    public Object mShareEmployeeID;
    public Object mShareEmployeeName;
    public Object mRemark;
    public Object mIsDeleted;
    public Object mBirthDay;
    public Object mLeaderID;
    public Object mIntroducerOther;
    /** Lock status of the record: 1 is locked. */
    public int lockStatus;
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
