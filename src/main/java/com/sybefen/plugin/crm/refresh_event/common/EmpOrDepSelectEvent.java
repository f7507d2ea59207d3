/*
 * Carries a selection with a scope type plus either a User or an Organization, leaving the other
 * null. The string constructor maps a label to its index 0 to 2 in CrmUtils.scopeLabels.
 */
package com.sybefen.plugin.crm.refresh_event.common;

import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.utils.CrmUtils;

public class EmpOrDepSelectEvent {
    public int type;
    public User user;
    public Organization organization;

    /**
     * A label matching none leaves type at its default 0, the same as the first label; a null
     * label throws NullPointerException from equals.
     */
    public EmpOrDepSelectEvent(String type) {
        if (type.equals(CrmUtils.scopeLabels[0])) {
            this.type = 0;
        } else if (type.equals(CrmUtils.scopeLabels[1])) {
            this.type = 1;
        } else if (type.equals(CrmUtils.scopeLabels[2])) {
            this.type = 2;
        }
    }

    public EmpOrDepSelectEvent(int type) {
        this.type = type;
    }

    public EmpOrDepSelectEvent(int type, User user) {
        this(type);
        this.user = user;

    }

    public EmpOrDepSelectEvent(int type, Organization org) {
        this(type);
        this.organization = org;

    }
}
