// Stand-in for the host app's SimpleEmployeeInfo.
package com.fs.beans.beans;

public class SimpleEmployeeInfo {
    public int EmployeeID;
}
