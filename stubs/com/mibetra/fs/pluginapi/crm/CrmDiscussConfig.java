// Stand-in for the host app's settings of a discussion about a CRM record.
package com.mibetra.fs.pluginapi.crm;

import java.io.Serializable;

public class CrmDiscussConfig implements Serializable {
    private String dataId;
    private CrmDiscussType type;
    private String crmId;

    public CrmDiscussConfig() {
    }

    public CrmDiscussConfig(CrmDiscussType type, String crmId) {
        this(crmId, type, crmId);
    }

    public CrmDiscussConfig(String dataId, CrmDiscussType type, String crmId) {
        this.dataId = dataId;
        this.type = type;
        this.crmId = crmId;
    }

    public String getDataId() { return dataId; }
    public CrmDiscussType getType() { return type; }
    public String getCrmId() { return crmId; }
}
