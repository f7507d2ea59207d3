/*
 * Names three query-condition kinds, each carrying its text form such as "term_condition"; getDesc
 * turns a kind into that text.
 */
package com.mibetra.fs.metadata.list.beans.search_query;

/**
 * 查询条件的类型
 */
public enum ConditionType {

    TERM("term_condition"),

    MARCH("match_condition"),

    FILTER("filter_condition");

    public String mDesc;

    ConditionType(String desc) {
        this.mDesc = desc;
    }

    /**
     * A null argument matches no constant, so it falls back to TERM's "term_condition".
     */
    public static String getDesc(ConditionType type) {
        String desc = TERM.mDesc;
        for (ConditionType t : ConditionType.values()) {
            if (t == type) {
                desc = type.mDesc;
                break;
            }
        }
        return desc;
    }
}
