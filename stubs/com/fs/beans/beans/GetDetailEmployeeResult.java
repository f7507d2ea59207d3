// Stand-in for the host app's answer listing detailed employee records.
package com.fs.beans.beans;

import java.io.Serializable;
import java.util.List;

public class GetDetailEmployeeResult implements Serializable {
    private List<DetailEmployeeVo> employees;

    public List<DetailEmployeeVo> getEmployees() { return employees; }
    public void setEmployees(List<DetailEmployeeVo> employees) { this.employees = employees; }
}
