/*
 * Holds one Organization, given at construction, in the public shareOrganization field for whoever
 * receives this object.
 */
package com.sybefen.plugin.crm.crm_home.event;

import com.mibetra.fs.pluginapi.contact.beans.Organization;

/**
 * 进入首页-选择共享部门的页面
 */
public class CRMHomeGoShareDepPageEvent {

    public Organization shareOrganization;

    public CRMHomeGoShareDepPageEvent(Organization shareOrganization) {
        this.shareOrganization = shareOrganization;
    }

}
