/*
 * Kinds of duplicate check, each with the int code that CheckRepeatService sends as M3 and a
 * description text.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

/**
 * 查重的类型
 */

public enum CheckType {
    DEFAULT(0,"未知"),
    CHECK_NEW(1,"新建查重"),
    CHECK_TOOL(2,"查重工具");


    public int value;
    public String desc;

    CheckType(int value,String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Scans values() for a matching code and returns DEFAULT for any unmatched code, such as 5,
     * instead of throwing. It overloads the enum's built-in valueOf(String) by parameter type.
     */
    public static CheckType valueOf(int value){
        for (CheckType checkType:
             values()) {
            if(checkType.value==value){
                return checkType;
            }
        }
        return DEFAULT;
    }
}
