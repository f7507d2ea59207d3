/*
 * Holds the status labels, one pair per to-do source in source order: the pending text first, then
 * the done text. The fifth row, the CRM notice source, is two empty strings.
 */
package com.sybefen.plugin.crm.remind;

public class RemindUtils {
    // 按待办来源顺序排列的状态文字（未处理, 已处理）
    public static final String[][] statusLabels = new String[][]{
            new String[]{"待分配", "已分配"},
            new String[]{"待处理", "已处理"},
            new String[]{"待审核", "已审核"},
            new String[]{"待确认", "已确认"},
            new String[]{"", ""},
            new String[]{"待确认", "已确认"},
            new String[]{"待确认", "已确认"},
            new String[]{"待确认", "已确认"},
            new String[]{"待确认", "已确认"},
            new String[]{"待确认", "已确认"}
    };
}
