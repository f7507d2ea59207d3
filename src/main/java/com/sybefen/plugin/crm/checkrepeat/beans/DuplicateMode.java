/*
 * Matching strategies, identified by the int code found in DuplicateSearchByTypeResult's
 * duplicateMode, each with a description text.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

public enum DuplicateMode {

    UnKnow(0," "),
    SAME(1,"相同"),
    LIKE(2,"相似");

    public int mode;
    public String description;

    DuplicateMode(int mode,String description) {
        this.mode = mode;
        this.description = description;
    }

    /**
     * Scans values() for a matching code. An unknown code such as 3 returns UnKnow, whose
     * description is a single space.
     */
    public static DuplicateMode valueOf(int mode){
        for (DuplicateMode duplicateMode:
             values()) {
            if(duplicateMode.mode ==mode){
                return duplicateMode;
            }
        }

        return DuplicateMode.UnKnow;
    }

}
