/*
 * Maps numeric team-member role codes to the four role constants, each with a description string.
 * Both lookups scan values() in declared order and fall back to NormalStaff when no code matches.
 */
package com.mibetra.fs.metadata.detail.relatedteam.beans;

import android.text.TextUtils;

public enum TeamMemberTypeEnum {

    Owner(1, "负责人"),
    CombineSaler(2, "联合跟进人"),
    SalesAfter(3, "售后人员"),
    NormalStaff(4, "普通成员");

    TeamMemberTypeEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public final int value;
    public final String description;

    /**
     * Any int outside 1 to 4 returns NormalStaff, and so does 4 itself.
     */
    public static TeamMemberTypeEnum valueOf(int state) {
        for (TeamMemberTypeEnum stateEnum : TeamMemberTypeEnum.values()) {
            if (stateEnum.value == state) {
                return stateEnum;
            }
        }
        return NormalStaff;
    }


    /**
     * TextUtils.equals compares the text with the code written as a decimal string, so "3" gives
     * SalesAfter. Since that string is never null, a null type falls through to NormalStaff.
     */
    public static TeamMemberTypeEnum getTeamMemberType(String type) {
        for (TeamMemberTypeEnum typeEnum : TeamMemberTypeEnum.values()) {
            if (TextUtils.equals(type, typeEnum.value + "")) {
                return typeEnum;
            }
        }
        return NormalStaff;
    }
}
