/*
 * Static helpers that convert between role value strings, TeamMemberTypeEnum constants and display
 * text, and supply fixed option labels for team actions.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.text.TextUtils;

import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberUtils {
    public static String getTypeDescription(String type) {//返回描述
        com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum t = com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum.getTeamMemberType(type);
        return t.description;
    }

    /**
     * Empty descriptions are skipped through appendItem: "x", "", "y" give "x,y"; a null or empty
     * list gives "".
     */
    public static String joinDescriptions(List<com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum> types) { //返回一行描述，用”,"分割
        String res = "";
        if (types != null && types.size() > 0) {
            res = "";
            for (com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum t : types) {
                res = appendItem(res, t.description);
            }
        }
        return res;
    }

    /**
     * A null list returns null; strings whose lookup gives null are dropped, so the result can be
     * shorter.
     */
    public static List<com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum> parseTypeEnums(List<String> teamRoles) {
        List<com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum> types = null;
        if (teamRoles == null) {
            return null;
        }
        types = new ArrayList<>();
        for (String s : teamRoles) {
            com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum e = com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum.getTeamMemberType(s);
            if (e != null) {
                types.add(e);
            }
        }
        return types;
    }

    /**
     * The comma is added only when res already has text, so appendItem("", "x") gives "x" and
     * appendItem("x", "y") gives "x,y".
     */
    public static String appendItem(String res, String item) {
        String result = null;
        //value is null or empty will return
        if (TextUtils.isEmpty(item)) {
            return res;
        }
        if (TextUtils.isEmpty(res)) {
            result = res + item;
        } else {
            result = res + "," + item;
        }
        return result;
    }

    public static boolean isOwner(String roleValue) {
        // Owner.value becomes a string by concatenation, so roleValue must match that text
        // exactly; null never matches.
        String owner = "" + com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum.Owner.value;
        return TextUtils.equals(roleValue, owner);
    }


    /**
     * Reverse of parseTypeEnums, but a null or empty input gives null rather than an empty list.
     */
    public static List<String> toValueList(List<com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum> types) {
        List<String> values = null;
        if (types != null && types.size() > 0) {
            values = new ArrayList<>();
            for (com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum t : types) {
                values.add(t.value + "");
            }
        }
        return values;
    }

    /**
     * Returns a new array each call in fixed order: read-write first, read-only second.
     */
    public static String[] getReadWriteOptions() {
        List<String> list = new ArrayList<>();
        list.add("读写");
        list.add("只读");
        return list.toArray(new String[list.size()]);
    }

    public static String[] getRemoveOptions() {
        List<String> list = new ArrayList<>();
        list.add("移出团队");
        list.add("转为团队成员");
        return list.toArray(new String[list.size()]);
    }
}
