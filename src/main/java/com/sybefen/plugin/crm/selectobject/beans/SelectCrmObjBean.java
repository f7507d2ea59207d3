/*
 * A mutable holder for one selectable object category: its caption, object type code, API name,
 * selected count and enabled flag. Until set, fields default to null, 0 and false.
 */
package com.sybefen.plugin.crm.selectobject.beans;

public class SelectCrmObjBean {
    private String caption;
    private int objectType;
    private int selectedCount;
    private boolean enabled;
    private String apiName;

    public String getCaption() {
        return caption;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
}
