// Stand-in for the host app's SelectTeamMemData.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectTeamMemData implements java.io.Serializable {
    private String title;
    private java.util.ArrayList<Integer> ids;
    public void setTitle(String a0) {
        title = a0;
    }
    public void setIds(java.util.ArrayList<Integer> a0) {
        ids = a0;
    }
    public java.util.ArrayList<Integer> getIds() {
        return ids;
    }
}
