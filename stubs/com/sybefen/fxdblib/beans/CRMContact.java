// Stand-in for the host app's CRMContact.
package com.sybefen.fxdblib.beans;

public class CRMContact {
    private String senderName;
    private Object company;
    private Object contactId;
    private Object name;
    private Object picture;
    private Object post;
    private Object department;
    private Object mobile;
    public void setSenderName(String a0) {
        senderName = a0;
    }
    public void setCompany(Object a0) {
        company = a0;
    }
    public void setContactId(Object a0) {
        contactId = a0;
    }
    public void setName(Object a0) {
        name = a0;
    }
    public void setPicture(Object a0) {
        picture = a0;
    }
    public void setPost(Object a0) {
        post = a0;
    }
    public void setDepartment(Object a0) {
        department = a0;
    }
    public void setMobile(Object a0) {
        mobile = a0;
    }
}
