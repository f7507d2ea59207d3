// Stand-in for the host app's DefaultObjFieldInfo: a field offered in the field picker, by id and description.
package com.mibetra.fs.pluginapi.crm.controller.objfield.bean;

public class DefaultObjFieldInfo implements IObjFieldInfo {
    public String id;
    public String description;

    public DefaultObjFieldInfo(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public DefaultObjFieldInfo() {
    }

    @Override
    public String uniqueId() {
        return id;
    }

    @Override
    public String getFieldDescription() {
        return description;
    }
}
