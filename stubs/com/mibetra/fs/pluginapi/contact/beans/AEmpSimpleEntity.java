// Stand-in for the host app's employee record of the contacts database.
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;

public class AEmpSimpleEntity implements Serializable {
    public int employeeID;
    public String name;
    public String nameSpell;
    public int status;
    public String tel;
    public String mobile;
    /** Department ids, comma separated. */
    public String department;
    public int mainDepartment;
    public String post;
    public String email;
    public String gender;
    public boolean isAsterisk;
    public boolean isOpen = true;
    public String profileImage;
}
