/*
 * Carries one field's definition, stored data, display mode and record state into the presenters.
 * The mode starts as SHOW and isNewRecord starts as true until a caller changes them.
 */
package com.sybefen.plugin.crm.custom_field.presenters.basic;

import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

public class FieldModelViewArg {
    public Type mode = Type.SHOW;
    public Class targetClass;
    public UserDefinedFieldInfo fieldInfo;
    public UserDefineFieldDataInfo dataInfo;
    public boolean isNewRecord = true;
    private  Object bizObject;

    public void setBizObject(Object bizObject) {
        this.bizObject = bizObject;
    }

    public ICrmBizDesc getBizDesc() {
        // Returns null when no biz object is set or when it does not implement ICrmBizDesc.
        return bizObject instanceof ICrmBizDesc ? (ICrmBizDesc) bizObject : null;
    }

    public enum Type {
        SHOW,
        EDIT
    }
}
