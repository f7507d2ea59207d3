/*
 * A deprecated, package-private serializable menu record that fastjson maps under the keys id,
 * extraInfo, serviceObjectValue, hasPermission and order. The service object type is stored as its
 * integer value and is turned back into the enum only on demand by getServiceObjectType. That
 * getter is kept out of JSON in both directions, so no extra key is written or read. As in
 * CrmMenu, identity rests on the id alone.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.crm_home.beans.UserDefinedObjectItem;

import java.io.Serializable;

@Deprecated
class CrmMenuBean implements Serializable{
    private String id;
    private UserDefinedObjectItem extraInfo;
    private int serviceObjectValue;
    private boolean hasPermission;
    private int order;

    @JSONField(name = "id")
    public String getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "extraInfo")
    public UserDefinedObjectItem getExtraInfo() {
        return extraInfo;
    }

    @JSONField(name = "extraInfo")
    public void setExtraInfo(UserDefinedObjectItem extraInfo) {
        this.extraInfo = extraInfo;
    }

    @JSONField(name = "serviceObjectValue")
    public int getServiceObjectValue() {
        return serviceObjectValue;
    }

    @JSONField(name = "serviceObjectValue")
    public void setServiceObjectValue(int serviceObjectValue) {
        this.serviceObjectValue = serviceObjectValue;
    }

    @JSONField(serialize = false,deserialize = false)
    public ServiceObjectType getServiceObjectType() {
        // The enum is recomputed from the stored integer on every call, so a later
        // setServiceObjectValue takes effect immediately.
        return ServiceObjectType.valueOf(serviceObjectValue);
    }

    @JSONField(name = "hasPermission")
    public boolean isHasPermission() {
        return hasPermission;
    }

    @JSONField(name = "hasPermission")
    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    @JSONField(name = "order")
    public int getOrder() {
        return order;
    }

    @JSONField(name = "order")
    public void setOrder(int order) {
        this.order = order;
    }

    public CrmMenuBean() {

    }

    public CrmMenuBean(ServiceObjectType type, int order, boolean hasPermission, String id,
                       UserDefinedObjectItem extraInfo) {
        // Stores type.value rather than the enum itself, so type must be non-null and the JSON
        // carries the number.
        this.serviceObjectValue = type.value;
        this.order = order;
        this.hasPermission = hasPermission;
        this.id = id;
        this.extraInfo = extraInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CrmMenuBean) {
            CrmMenuBean menuBean = (CrmMenuBean) o;
            // Ids are compared null-safely; unlike CrmMenu, any other object type yields false.
            return TextUtils.equals(this.getId(), menuBean.getId());
        }
        return false;
    }
}
