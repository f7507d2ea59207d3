package com.sybefen.plugin.crm.selectobject.beans;

import com.sybefen.plugin.crm.ServiceObjectType;

/**
 * A picked object known only by its type, id (result) and display name (content).
 */
public class SelectObjShortBean {
    public ServiceObjectType type;
    public String result;
    public String content;
}
