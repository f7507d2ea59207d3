// Stand-in for the host app's DetailEmployeeVo.
package com.fs.beans.beans;

public class DetailEmployeeVo {
    private String profileImage;
    private Object name;
    private Object mainDepartment;
    private Object post;
    public String getProfileImage() {
        return profileImage;
    }
    public Object getName() {
        return name;
    }
    public Object getMainDepartment() {
        return mainDepartment;
    }
    public Object getPost() {
        return post;
    }
}
