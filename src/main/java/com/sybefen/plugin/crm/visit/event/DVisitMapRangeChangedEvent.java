/*
 * Carries the user whose map range changed, set at construction.
 */
package com.sybefen.plugin.crm.visit.event;

import com.mibetra.fs.pluginapi.contact.beans.User;

public class DVisitMapRangeChangedEvent {
    public User user;

    public DVisitMapRangeChangedEvent(User user){
        this.user = user;
    }
}
