// Stand-in for the host app's User.
package com.mibetra.fs.pluginapi.contact.beans;

public class User {
    public boolean mAEmpSimpleEntity;
    private Object name;
    private String imageUrl;
    private Object id;
    private String org;
    private Object mobile;
    private String position;
    private String bizPhone;
    private String email;
    private CharSequence nameSpell;
    private boolean fakeUser;
    private boolean open;
    private String nameOrder;
    private Object mainDepartmentId;
    private boolean uniformUser;
    private Object enterpriseAccount;
    public User(com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity a0) {
    }
    public User() {
    }
    public Object getName() {
        return name;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public Object getId() {
        return id;
    }
    public String getOrg() {
        return org;
    }
    public Object getMobile() {
        return mobile;
    }
    public String getPosition() {
        return position;
    }
    public String getBizPhone() {
        return bizPhone;
    }
    public String getEmail() {
        return email;
    }
    public CharSequence getNameSpell() {
        return nameSpell;
    }
    public boolean isFakeUser() {
        return fakeUser;
    }
    public boolean isOpen() {
        return open;
    }
    public String getNameOrder() {
        return nameOrder;
    }
    public Object getMainDepartmentId() {
        return mainDepartmentId;
    }
    public boolean isUniformUser() {
        return uniformUser;
    }
    public Object getEnterpriseAccount() {
        return enterpriseAccount;
    }
}
