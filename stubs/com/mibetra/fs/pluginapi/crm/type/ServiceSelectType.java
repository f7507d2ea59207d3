// Stand-in for the host app's ServiceSelectType.
package com.mibetra.fs.pluginapi.crm.type;

public enum ServiceSelectType {
    AllSaleAction, My, NoCustomerContact, All, AllContact;
    public int value;
    public String description;
}
