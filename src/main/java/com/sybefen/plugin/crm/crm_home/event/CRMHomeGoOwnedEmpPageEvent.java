/*
 * Holds one User, given at construction, in the public ownedEmployee field for the receiver.
 */
package com.sybefen.plugin.crm.crm_home.event;

import com.mibetra.fs.pluginapi.contact.beans.User;

/**
 * 进入首页-选择负责人的页面
 */
public class CRMHomeGoOwnedEmpPageEvent {

    public User ownedEmployee;

    public CRMHomeGoOwnedEmpPageEvent(User ownedEmployee) {
        this.ownedEmployee = ownedEmployee;
    }
}
