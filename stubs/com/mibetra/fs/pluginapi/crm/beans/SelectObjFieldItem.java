// Stand-in for the host app's SelectObjFieldItem.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjFieldItem {
    public String fieldDisplayValue;
    public String fieldValue;
    public String apiName;
    public String fieldCaption;
    public SelectObjFieldItem(int a0, String a1, String a2, String a3) {
    }
    public SelectObjFieldItem() {
    }
}
