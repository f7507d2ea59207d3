// Stand-in for the host app's EmployeeSolidInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class EmployeeSolidInfo implements java.io.Serializable {
    public String name;
}
