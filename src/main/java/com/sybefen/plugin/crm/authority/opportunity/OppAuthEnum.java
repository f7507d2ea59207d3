/*
 * Defines the opportunity permission codes as CrmBaseEnum constants, 9001 for edit and 9002 for
 * delete, each with a Chinese label; OppAuthData looks up its function numbers in this type.
 */
package com.sybefen.plugin.crm.authority.opportunity;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

public final class OppAuthEnum extends CrmBaseEnum {

    private static final long serialVersionUID = -2947640746684486505L;

    public static final OppAuthEnum Opportunity_Edit = new OppAuthEnum(9001, "机会-编辑");
    public static final OppAuthEnum Opportunity_Delete = new OppAuthEnum(9002, "机会-删除");

    public OppAuthEnum(int value, String name) {
        super(value, name);
    }
}
