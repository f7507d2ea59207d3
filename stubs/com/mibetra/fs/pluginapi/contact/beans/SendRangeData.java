// Stand-in for the host app's set of chosen (or excluded) employees of a send range.
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;
import java.util.Map;

public class SendRangeData implements Serializable {
    private Map<Integer, String> selectEmp;

    public Map<Integer, String> getSelectEmp() { return selectEmp; }
    public void setSelectEmp(Map<Integer, String> selectEmp) { this.selectEmp = selectEmp; }
}
