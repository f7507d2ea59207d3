// Stand-in for the host app's CRMContact.
package com.sybefen.fxdblib.beans;

public class CRMContact implements java.io.Serializable {
    private String senderName;
    private String company;
    private String contactId;
    private String name;
    private String picture;
    private String post;
    private String department;
    private String mobile;
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public void setCompany(String company) {
        this.company = company;
    }
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    public void setPost(String post) {
        this.post = post;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
