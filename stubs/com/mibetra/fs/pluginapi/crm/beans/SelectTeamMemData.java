// Stand-in for the host app's SelectTeamMemData.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectTeamMemData implements java.io.Serializable {
    private String title;
    private java.util.ArrayList<Integer> ids;
    public void setTitle(String title) {
        this.title = title;
    }
    public void setIds(java.util.ArrayList<Integer> ids) {
        this.ids = ids;
    }
    public java.util.ArrayList<Integer> getIds() {
        return ids;
    }
}
