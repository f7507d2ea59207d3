/*
 * Lists the leads permissions as LeadsAuthEnum constants: codes 1001–1004 cover the clue pool and
 * 2001–2002 single clues, each carrying a Chinese label.
 */
package com.sybefen.plugin.crm.authority.leads;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

@SuppressWarnings("all")
public final class LeadsAuthEnum extends CrmBaseEnum {

    public static final LeadsAuthEnum SalesCluePool_Allocate = new LeadsAuthEnum(1001, "线索池分配");
    public static final LeadsAuthEnum SalesCluePool_Recover = new LeadsAuthEnum(1002, "线索池收回");
    public static final LeadsAuthEnum SalesCluePool_Move = new LeadsAuthEnum(1003, "线索池转移");
    public static final LeadsAuthEnum SalesCluePool_Delete = new LeadsAuthEnum(1004, "线索池删除");
    public static final LeadsAuthEnum SalesClue_Deal = new LeadsAuthEnum(2001, "线索处理");
    public static final LeadsAuthEnum SalesClue_Delete = new LeadsAuthEnum(2002, "线索删除");

    /**
     * Public, so instances beyond these six constants can be created; desc holds the numeric code,
     * e.g. 2001 for clue handling.
     */
    public LeadsAuthEnum(int desc, String name) {
        super(desc, name);
    }

    private static final long serialVersionUID = 8909896493396153422L;
}
