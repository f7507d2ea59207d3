// Stand-in for the host app's GetDetailEmployeeResult.
package com.fs.beans.beans;

public class GetDetailEmployeeResult {
    private java.util.List employees;
    public java.util.List getEmployees() {
        return employees;
    }
}
