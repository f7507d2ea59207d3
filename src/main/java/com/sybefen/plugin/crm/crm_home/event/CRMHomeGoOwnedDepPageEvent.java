/*
 * Holds one Organization, given at construction, in a public field for whoever receives this
 * object.
 */
package com.sybefen.plugin.crm.crm_home.event;

import com.mibetra.fs.pluginapi.contact.beans.Organization;

/**
 * 进入首页-选择负责部门的页面
 */
public class CRMHomeGoOwnedDepPageEvent {

    public Organization organization;

    public CRMHomeGoOwnedDepPageEvent(Organization organization) {
        this.organization = organization;
    }

}
