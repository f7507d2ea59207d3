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
    public void setSenderName(String a0) {
        senderName = a0;
    }
    public void setCompany(String a0) {
        company = a0;
    }
    public void setContactId(String a0) {
        contactId = a0;
    }
    public void setName(String a0) {
        name = a0;
    }
    public void setPicture(String a0) {
        picture = a0;
    }
    public void setPost(String a0) {
        post = a0;
    }
    public void setDepartment(String a0) {
        department = a0;
    }
    public void setMobile(String a0) {
        mobile = a0;
    }
}
