// Stand-in for the host app's one field of an object as the object picker lists it.
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;

public class SelectObjFieldItem implements Serializable {
    public int objectType;
    public String apiName;
    public String fieldCaption;
    public String fieldValue;
    public String fieldDisplayValue;

    public SelectObjFieldItem() {
    }

    public SelectObjFieldItem(int objectType, String apiName, String fieldValue, String fieldDisplayValue) {
        this.objectType = objectType;
        this.apiName = apiName;
        this.fieldValue = fieldValue;
        this.fieldDisplayValue = fieldDisplayValue;
    }
}
