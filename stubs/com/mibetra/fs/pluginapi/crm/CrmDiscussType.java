// Stand-in for the host app's kinds of CRM record a discussion (chat) can be about.
package com.mibetra.fs.pluginapi.crm;

public enum CrmDiscussType {
    UNKNOW, CLIENTELE, CHANCE, REFUND, MARKETINGEVENT, VISIT, COMPACT, ORDER, PAYMENT, LEADS, INVENTORY, CONTACT, INVOICE,
    BACKMONEY, BACKORDER, PRODUCT;

    /** The kind a discussion type's key names (the key is the kind itself or its name); UNKNOW else. */
    public CrmDiscussType getCrmType(Object key) {
        if (key instanceof CrmDiscussType) return (CrmDiscussType) key;
        if (key != null) {
            for (CrmDiscussType t : values()) {
                if (t.name().equals(String.valueOf(key))) return t;
            }
        }
        return UNKNOW;
    }
}
