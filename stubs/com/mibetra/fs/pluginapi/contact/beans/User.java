// Stand-in for the host app's directory user (an employee as the contacts service hands it out).
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;

public class User implements Serializable {
    public AEmpSimpleEntity mAEmpSimpleEntity;
    private int id;
    private String name;
    private String nameSpell;
    private String imageUrl;
    private String org;
    private String mobile;
    private String bizPhone;
    private String email;
    private String position;
    private int mainDepartmentId;
    private String enterpriseAccount;
    private boolean fakeUser;
    private boolean open = true;
    private boolean uniformUser;

    public User() {
    }

    public User(AEmpSimpleEntity e) {
        mAEmpSimpleEntity = e;
        if (e != null) {
            id = e.employeeID;
            name = e.name;
            nameSpell = e.nameSpell;
            imageUrl = e.profileImage;
            org = e.department;
            mobile = e.mobile;
            bizPhone = e.tel;
            email = e.email;
            position = e.post;
            mainDepartmentId = e.mainDepartment;
            open = e.isOpen;
        }
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getNameSpell() { return nameSpell; }
    /** Sort key of the contact list: the spelling's first letter, upper case, '#' when none. */
    public String getNameOrder() {
        return nameSpell == null || nameSpell.isEmpty() || !Character.isLetter(nameSpell.charAt(0)) ? "#" : nameSpell.substring(0, 1).toUpperCase();
    }
    public String getImageUrl() { return imageUrl; }
    /** Department ids, comma separated. */
    public String getOrg() { return org; }
    public String getMobile() { return mobile; }
    public String getBizPhone() { return bizPhone; }
    public String getEmail() { return email; }
    public String getPosition() { return position; }
    public int getMainDepartmentId() { return mainDepartmentId; }
    public String getEnterpriseAccount() { return enterpriseAccount; }
    public void setEnterpriseAccount(String ea) { enterpriseAccount = ea; }
    public boolean isFakeUser() { return fakeUser; }
    public void setFakeUser(boolean fake) { fakeUser = fake; }
    public boolean isOpen() { return open; }
    public boolean isUniformUser() { return uniformUser; }
}
