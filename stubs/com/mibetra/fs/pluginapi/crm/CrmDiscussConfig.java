// Stand-in for the host app's CrmDiscussConfig.
package com.mibetra.fs.pluginapi.crm;

public class CrmDiscussConfig {
    private boolean type;
    private Object crmId;
    public CrmDiscussConfig(com.mibetra.fs.pluginapi.crm.CrmDiscussType a0, String a1) {
    }
    public CrmDiscussConfig(String a0, com.mibetra.fs.pluginapi.crm.CrmDiscussType a1, String a2) {
    }
    public CrmDiscussConfig() {
    }
    public boolean getType() {
        return type;
    }
    public Object getCrmId() {
        return crmId;
    }
}
