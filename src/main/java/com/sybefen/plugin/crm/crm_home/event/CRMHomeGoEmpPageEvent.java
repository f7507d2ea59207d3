/*
 * Holds one User, given at construction, in a public field for the receiver to read.
 */
package com.sybefen.plugin.crm.crm_home.event;

import com.mibetra.fs.pluginapi.contact.beans.User;

/**
 * 进入首页-选择人员的页面
 */
public class CRMHomeGoEmpPageEvent {

    public User employee;

    public CRMHomeGoEmpPageEvent(User employee) {
        this.employee = employee;
    }
}
