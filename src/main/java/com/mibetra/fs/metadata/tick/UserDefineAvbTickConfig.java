/*
 * Supplies availability-tracking keys for user-defined objects, each made by adding a fixed prefix
 * to an action name.
 */
package com.mibetra.fs.metadata.tick;

import com.mibetra.fs.pluginapi.crm.availabilitytick.CrmAvbTickConfig;

public class UserDefineAvbTickConfig extends CrmAvbTickConfig {

    public static String listKey() {
        return buildKey("List");
    }

    public static String detailKey() {
        return buildKey("Detail");
    }

    public static String addKey() {
        return buildKey("Add");
    }

    public static String changeOwnerKey() {
        return buildKey("ChangeOwner");
    }

    public static String abolishKey() {
        return buildKey("Abolish");
    }

    /**
     * Example: listKey() passes "List" and returns "CRM_Avb_UserDefine_List".
     */
    public static String buildKey(String key) {
        return "CRM_Avb_UserDefine_" + key;
    }

}
