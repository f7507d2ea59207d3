/*
 * Maps the integer codes 1 to 3 to share-range constants, each with a display text.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

/**
 由于CRM对象被共享分享的类型，主要是指员工创建的对象和共享给了自己
 比如员工创建了客户分享给了A用户组，B部门和C员工
 那么对被分享者来说，这个客户被A用户组，B部门或者C员工共享了。
 */
public enum DataShareRangeType {
    //员工
    EMP(1, "员工"),
    //部门
    DEP(2, "部门"),
    //用户组
    GROUP(3, "用户组");

    public final int key;
    public final String desc;

    DataShareRangeType(int key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    /**
     * Scans values() for a matching key; any unknown code, such as 0 or 7, falls back to EMP
     * rather than null, so callers cannot tell an invalid code from 1.
     */
    public static DataShareRangeType valueOf(int idx) {
        for (DataShareRangeType item : values()) {
            if (item.key == idx) {
                return item;
            }
        }
        return DataShareRangeType.EMP;
    }


}
