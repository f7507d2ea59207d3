/*
 * Turns user and department IDs into display names through the account options, and builds an
 * ID-keyed map.
 */
package com.mibetra.fs.metadata.utils;

import android.text.TextUtils;

import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {

    /**
     * 根据userId获取用户名
     */
    public static String getUserName(int userId) {
        User user = MetaDataConfig.getOptions().getAccount().getUser(userId);
        // Null when the account has no user for the ID.
        return user != null ? user.getName() : null;
    }

    /**
     * 根据用户id集合获取用户名集合
     */
    public static List<String> getUserNames(List<Integer> userIds) {
        List<String> userNames = new ArrayList<String>();
        if(userIds != null && !userIds.isEmpty()) {
            for(Integer userId : userIds) {
                String name = getUserName(userId);
                // IDs with no user or an empty name are dropped, so the result can be shorter than
                // the input and positions need not line up; null or empty input gives an empty
                // list.
                if(!TextUtils.isEmpty(name)) {
                    userNames.add(name);
                }
            }
        }
        return userNames;
    }

    /**
     * 根据部门Id获取部门名称
     */
    public static String getOrgName(int orgId) {
        Organization organization = MetaDataConfig.getOptions().getAccount().getOrganization(orgId);
        return organization != null ? organization.getName() : null;
    }

    /**
     * 根据部门Id集合获取部门名称集合
     */
    public static List<String> getOrgNames(List<Integer> orgIds) {
        List<String> orgNames = new ArrayList<String>();
        if(orgIds != null && !orgIds.isEmpty()) {
            for(Integer orgId : orgIds) {
                // Same dropping rule as getUserNames.
                String name = getOrgName(orgId);
                if(!TextUtils.isEmpty(name)) {
                    orgNames.add(name);
                }
            }
        }
        return orgNames;
    }

    public static Map<Integer, String> toIdMap(List<Integer> idList) {
        Map<Integer, String> idMap = null;
        // Null or empty input returns null, not an empty map.
        if(idList != null && !idList.isEmpty()) {
            idMap = new HashMap<Integer, String>();
            for(Integer id : idList) {
                // Each ID maps to an empty string; duplicate IDs collapse to one key, so [3, 3, 5]
                // gives two entries.
                idMap.put(id, "");
            }
        }
        return idMap;
    }
}
