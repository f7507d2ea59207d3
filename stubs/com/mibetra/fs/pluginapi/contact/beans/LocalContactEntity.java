// Stand-in for the host app's contact of the phone (address book, SIM card or scanned business card).
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;

public class LocalContactEntity implements Serializable {
    /** Where the contact comes from: the phone's address book, its SIM card, or a scanned business card. */
    public enum LCType { phone, sim, mp }

    private LCType type;
    private String contactId;
    private String name;
    private String nameSpell;
    private String mobile;
    private String homePhone;
    private String worKPhone;
    private String companyPhone;
    private String companyMainPhone;
    private String callbackPhone;
    private String carPhone;
    private String workFax;
    private String homeFax;
    private String email;
    private String company;
    private String companySpell;
    private String department;
    private String post;
    private String address;
    private String webSite;
    private String birthday;
    private String remark;
    private String headImagePath;
    private String mpPath;

    public LocalContactEntity() {
    }

    public LocalContactEntity(String contactId, LCType type) {
        this.contactId = contactId;
        this.type = type;
    }

    public LCType getType() {
        return type;
    }

    public boolean isFromPhone() {
        return type == LCType.phone;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public LocalContactEntity setName(String v) {
        name = v;
        return this;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public LocalContactEntity setNameSpell(String v) {
        nameSpell = v;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public LocalContactEntity setMobile(String v) {
        mobile = v;
        return this;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public LocalContactEntity setHomePhone(String v) {
        homePhone = v;
        return this;
    }

    public String getWorKPhone() {
        return worKPhone;
    }

    public LocalContactEntity setWorkPhone(String v) {
        worKPhone = v;
        return this;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public LocalContactEntity setCompanyPhone(String v) {
        companyPhone = v;
        return this;
    }

    public String getCompanyMainPhone() {
        return companyMainPhone;
    }

    public LocalContactEntity setCompanyMainPhone(String v) {
        companyMainPhone = v;
        return this;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    public LocalContactEntity setCallbackPhone(String v) {
        callbackPhone = v;
        return this;
    }

    public String getCarPhone() {
        return carPhone;
    }

    public LocalContactEntity setCarPhone(String v) {
        carPhone = v;
        return this;
    }

    public String getWorkFax() {
        return workFax;
    }

    public LocalContactEntity setWorkFax(String v) {
        workFax = v;
        return this;
    }

    public String getHomeFax() {
        return homeFax;
    }

    public LocalContactEntity setHomeFax(String v) {
        homeFax = v;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public LocalContactEntity setEmail(String v) {
        email = v;
        return this;
    }

    public String getCompany() {
        return company;
    }

    public LocalContactEntity setCompany(String v) {
        company = v;
        return this;
    }

    public String getCompanySpell() {
        return companySpell;
    }

    public LocalContactEntity setCompanySpell(String v) {
        companySpell = v;
        return this;
    }

    public String getDepartment() {
        return department;
    }

    public LocalContactEntity setDepartment(String v) {
        department = v;
        return this;
    }

    public String getPost() {
        return post;
    }

    public LocalContactEntity setpost(String v) {
        post = v;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public LocalContactEntity setAddress(String v) {
        address = v;
        return this;
    }

    public String getWebSite() {
        return webSite;
    }

    public LocalContactEntity setWebSite(String v) {
        webSite = v;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public LocalContactEntity setBirthday(String v) {
        birthday = v;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public LocalContactEntity setRemark(String v) {
        remark = v;
        return this;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public LocalContactEntity setHeadImagePath(String v) {
        headImagePath = v;
        return this;
    }

    public String getMpPath() {
        return mpPath;
    }

    public LocalContactEntity setMpPath(String v) {
        mpPath = v;
        return this;
    }

}
