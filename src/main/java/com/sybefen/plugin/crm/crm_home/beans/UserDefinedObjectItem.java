/*
 * Describes a user-defined object read from JSON, with a list of permitted actions; equality and
 * hash depend only on apiName.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserDefinedObjectItem implements Serializable {



    @JSONField(name = "id")
    public String id ;

    @JSONField(name = "apiName")
    public String apiName;

    @JSONField(name = "disPlayName")
    public String displayName;

    @JSONField(name = "iconPath")
    public String iconPath;

    @JSONField(name = "privilegeAction")
    public List<String> privilegeAction;

    public String getId() {
        return id;
    }

    public String getApiName() {
        return apiName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Needs the exact string "Add" in privilegeAction; a null list means adding is not allowed.
     */
    public boolean canAdd(){
        return privilegeAction != null && privilegeAction.contains("Add");
    }

    /**
     * Items with the same apiName are equal, including two with a null apiName; otherwise this
     * falls back to identity. hashCode matches this by giving 0 for a null apiName.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof UserDefinedObjectItem) {
            UserDefinedObjectItem item = (UserDefinedObjectItem) o;
            if(TextUtils.equals(this.apiName, item.getApiName())) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return apiName == null ? 0 : apiName.hashCode();
    }
}
