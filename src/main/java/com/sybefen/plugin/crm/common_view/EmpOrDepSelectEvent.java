/*
 * Event that tells EmpOrDepBarFrag what to show: type 0 is the signed-in user, type 1 carries a
 * user, type 2 carries an organization; other fields stay null.
 */
package com.sybefen.plugin.crm.common_view;

import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;

public class EmpOrDepSelectEvent {

    public int type; // 1:下属员工，2:下属部门，0:自己
    public User user;
    public Organization organization;


    public EmpOrDepSelectEvent(int t) {
        type = t;
    }

    public EmpOrDepSelectEvent(int t, User user) {
        this(t);
        this.user = user;
    }

    public EmpOrDepSelectEvent(int t, Organization organization) {
        this(t);
        this.organization = organization;
    }
}
