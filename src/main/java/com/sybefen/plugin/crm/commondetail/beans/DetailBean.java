/*
 * Serializable holder that pairs an object type with the object itself, its id, or both. Whichever
 * value a constructor is not given stays null.
 */
package com.sybefen.plugin.crm.commondetail.beans;

import com.sybefen.plugin.crm.ServiceObjectType;

import java.io.Serializable;

public class DetailBean implements Serializable {
    public ServiceObjectType objectType;
    public Object obj;
    public String objId;
    /**
     * Fixed so that serialized instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = -3118071276335126804L;

    public DetailBean(ServiceObjectType objectType, Object t) {
        this.objectType = objectType;
        this.obj = t;
    }

    public DetailBean(ServiceObjectType objectType, String objId) {
        this.objectType = objectType;
        this.objId = objId;
    }

    public DetailBean(ServiceObjectType objectType, Object t, String objId) {
        this.objectType = objectType;
        this.obj = t;
        this.objId = objId;
    }
}
