/*
 * Holds one User, given at construction, in the public shareEmployee field for the receiver.
 */
package com.sybefen.plugin.crm.crm_home.event;

import com.mibetra.fs.pluginapi.contact.beans.User;

/**
 * 进入首页-选择共享人员的页面
 */
public class CRMHomeGoShareEmpPageEvent {

    public User shareEmployee;

    public CRMHomeGoShareEmpPageEvent(User shareEmployee) {
        this.shareEmployee = shareEmployee;
    }
}
