// Stand-in for the host app's CrmDiscussType.
package com.mibetra.fs.pluginapi.crm;

public enum CrmDiscussType {
    UNKNOW, CLIENTELE, CHANCE, REFUND, MARKETINGEVENT, VISIT, COMPACT, ORDER, PAYMENT, LEADS, INVENTORY, CONTACT, INVOICE, BACKMONEY, BACKORDER, PRODUCT;
    public com.mibetra.fs.pluginapi.crm.CrmDiscussType getCrmType(Object a0) {
        return null;
    }
}
