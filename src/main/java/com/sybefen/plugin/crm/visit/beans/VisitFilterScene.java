/*
 * Enumerates the scenes for filtering the visit list, with int keys 0 to 9; DEFAULT is 0 and is
 * declared last.
 */
package com.sybefen.plugin.crm.visit.beans;

public enum VisitFilterScene {
    ALL(1), //全部
    MY_VISIT(2), //我执行的
    MY_SUB_VISIT(3), // 我下属执行的
    MY_OBSERVE_VISIT(4), //我观察的
    MY_ASSIST(5), // 我协助的
    MY_SUB_ASSIST(6), // 下属协助的
    MY_JOIN(7), // 我参加的
    MY_SUB_JOIN(8), // 下属参加的
    MY_DEPT_VISIT(9), //我的部门的
    DEFAULT(0); // 默认筛选，不需要加过滤条数，（默认）直接返回
    public int filterKey;

    VisitFilterScene(int filterKey) {
        this.filterKey = filterKey;
    }

    /**
     * Returns null for a key with no matching constant, such as 10, so the result must be checked
     * before it is used.
     */
    public static VisitFilterScene getEnumByKey(int key) {
        VisitFilterScene[] enums = values();
        for (VisitFilterScene item : enums) {
            if (item.filterKey == key) {
                return item;
            }
        }
        return null;
    }
}
