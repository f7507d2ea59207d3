/*
 * Holds the User passed to the constructor in a public field that callers can reassign.
 */
package com.sybefen.plugin.crm.refresh_event.crm_home;

import com.mibetra.fs.pluginapi.contact.beans.User;

public class CRMHomeGoEmpPageEvent {
    public User user;

    public CRMHomeGoEmpPageEvent(User user) {
        this.user = user;
    }
}
