// Stand-in for the host app's AEmpSimpleEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class AEmpSimpleEntity {
    public Object employeeID;
    public Object name;
    public Object status;
    public String nameSpell;
    public String tel;
    public String mobile;
    public String department;
    public String post;
    public String email;
    public String gender;
    public boolean isAsterisk;
    public boolean isOpen;
    public Object profileImage;
    public Object mainDepartment;
}
