// Stand-in for the host app's LocalContactEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class LocalContactEntity {
    public static Object LCType;
    private String mpPath;
    private String name;
    private String mobile;
    private String company;
    private String email;
    private String address;
    private String webSite;
    private String department;
    private String post;
    private String workFax;
    private Object homeFax;
    private String homePhone;
    private String worKPhone;
    private String companyPhone;
    private String callbackPhone;
    private String companyMainPhone;
    private String carPhone;
    private String nameSpell;
    private String headImagePath;
    private boolean fromPhone;
    private String contactId;
    private String remark;
    public LocalContactEntity(String a0, Object a1) {
    }
    public LocalContactEntity() {
    }
    public String getMpPath() {
        return mpPath;
    }
    public String getName() {
        return name;
    }
    public String getMobile() {
        return mobile;
    }
    public String getCompany() {
        return company;
    }
    public String getEmail() {
        return email;
    }
    public String getAddress() {
        return address;
    }
    public String getWebSite() {
        return webSite;
    }
    public String getDepartment() {
        return department;
    }
    public String getPost() {
        return post;
    }
    public String getWorkFax() {
        return workFax;
    }
    public Object getHomeFax() {
        return homeFax;
    }
    public String getHomePhone() {
        return homePhone;
    }
    public String getWorKPhone() {
        return worKPhone;
    }
    public String getCompanyPhone() {
        return companyPhone;
    }
    public String getCallbackPhone() {
        return callbackPhone;
    }
    public String getCompanyMainPhone() {
        return companyMainPhone;
    }
    public String getCarPhone() {
        return carPhone;
    }
    public String getNameSpell() {
        return nameSpell;
    }
    public String getHeadImagePath() {
        return headImagePath;
    }
    public boolean isFromPhone() {
        return fromPhone;
    }
    public String getContactId() {
        return contactId;
    }
    public void setAddress(String a0) {
        address = a0;
    }
    public void setName(String a0) {
        name = a0;
    }
    public void setNameSpell(String a0) {
        nameSpell = a0;
    }
    public void setHeadImagePath(String a0) {
        headImagePath = a0;
    }
    public void setMpPath(String a0) {
        mpPath = a0;
    }
    public void setMobile(String a0) {
        mobile = a0;
    }
    public void setWorkPhone(String a0) {
        worKPhone = a0;
    }
    public void setHomePhone(String a0) {
        homePhone = a0;
    }
    public void setWorkFax(String a0) {
        workFax = a0;
    }
    public void setEmail(String a0) {
        email = a0;
    }
    public void setCompany(String a0) {
        company = a0;
    }
    public void setWebSite(String a0) {
        webSite = a0;
    }
    public void setpost(String a0) {
        
    }
    public void setDepartment(String a0) {
        department = a0;
    }
    public String getRemark() {
        return remark;
    }
}
