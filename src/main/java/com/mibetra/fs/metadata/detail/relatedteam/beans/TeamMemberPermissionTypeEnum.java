/*
 * Maps numeric permission codes to a read-only or read-write level, with a description string for
 * each. Both lookups scan the constants in declared order and fall back to ReadOnly when nothing
 * matches.
 */
package com.mibetra.fs.metadata.detail.relatedteam.beans;

public enum TeamMemberPermissionTypeEnum {
    ReadOnly(1, "只读"),
    ReadAndWrite(2, "读写");

    public final int value;
    public final String description;

    TeamMemberPermissionTypeEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Compares str with each constant's value as a decimal string, so "2" gives ReadAndWrite,
     * while null, "" or " 2" give ReadOnly.
     */
    public static TeamMemberPermissionTypeEnum get(String str) {
        for (TeamMemberPermissionTypeEnum teamMemberPermissionTypeEnum : TeamMemberPermissionTypeEnum.values()) {
            if ((teamMemberPermissionTypeEnum.value + "").equals(str)) {
                return teamMemberPermissionTypeEnum;
            }
        }
        return ReadOnly;
    }

    /**
     * Overloads the built-in valueOf(String) with an int lookup, so valueOf(2) returns
     * ReadAndWrite and an unknown code such as 0 returns ReadOnly.
     */
    public static TeamMemberPermissionTypeEnum valueOf(int state) {
        for (TeamMemberPermissionTypeEnum teamMemberPermissionTypeEnum : TeamMemberPermissionTypeEnum.values()) {
            if (teamMemberPermissionTypeEnum.value == state) {
                return teamMemberPermissionTypeEnum;
            }
        }
        return ReadOnly;
    }
}
