/*
 * Maps integer keys 0 to 7 to duplicate-check outcomes. The int overload of valueOf is the way to
 * turn a key back into a constant.
 */
package com.sybefen.plugin.crm.metadata.customer;

public enum CheckRepeatResult {
    /**
     * 不重复
     */
    NoRepeat(0),
    /**
     * 在销售团队中
     */
    Repeat_InSaleTeam(1),
    /**
     * 联络人负责人
     */
    Repeat_ContactOwner(2),
    /**
     * 联络人上级
     */
    Repeat_ContactManager(3),
    /**
     * 待领取的联络人
     */
    Repeat_Receive(4),
    /**
     * 待领取态的被放弃的联络人
     */
    Repeat_NoReceive(5),
    /**
     * 被废弃的
     */
    Repeat_Abolished(6),
    /**
     * 重复,但可查看
     */
    Repeat_Viewable(7);

    CheckRepeatResult(int key) {
        this.key = key;
    }

    public int key;

    /**
     * Scans values() in order. For example, valueOf(3) returns Repeat_ContactManager, while an
     * unknown key such as 9 or -1 falls through to NoRepeat instead of throwing.
     */
    public static CheckRepeatResult valueOf(int key) {
        CheckRepeatResult[] values = values();
        for (CheckRepeatResult result : values) {
            if (result.key == key) {
                return result;
            }
        }
        return NoRepeat;
    }
}
