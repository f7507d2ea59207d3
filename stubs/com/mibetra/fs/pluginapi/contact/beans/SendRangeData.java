// Stand-in for the host app's SendRangeData.
package com.mibetra.fs.pluginapi.contact.beans;

public class SendRangeData {
    private java.util.Map<Integer,String> selectEmp;
    public void setSelectEmp(java.util.Map<Integer,String> a0) {
        selectEmp = a0;
    }
}
