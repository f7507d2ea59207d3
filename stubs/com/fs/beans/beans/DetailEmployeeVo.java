// Stand-in for the host app's detailed employee record (answer of the contact synchronizer).
package com.fs.beans.beans;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DetailEmployeeVo implements Serializable {
    public int employeeID;
    public String name;
    public String profileImage;
    public Integer mainDepartment;
    public String post;
    public String email;
    public String mobile;

    public static DetailEmployeeVo of(JSONObject e) {
        DetailEmployeeVo v = new DetailEmployeeVo();
        v.employeeID = e.getIntValue("id");
        v.name = e.getString("name");
        v.profileImage = e.getString("profileImage");
        v.mainDepartment = e.getIntValue("mainDepartmentId");
        v.post = e.getString("position");
        v.email = e.getString("email");
        v.mobile = e.getString("mobile");
        return v;
    }

    public int getEmployeeID() { return employeeID; }
    public String getName() { return name; }
    public String getProfileImage() { return profileImage; }
    public Integer getMainDepartment() { return mainDepartment; }
    public String getPost() { return post; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
}
