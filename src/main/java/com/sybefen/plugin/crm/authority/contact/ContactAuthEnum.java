/*
 * Defines the contact permissions as fixed ContactAuthEnum instances, each pairing a numeric
 * function code in the 4001–4005 range with a Chinese label handed to CrmBaseEnum.
 */
package com.sybefen.plugin.crm.authority.contact;

import com.sybefen.plugin.crm.authority.CrmBaseEnum;

@SuppressWarnings("all")
public final class ContactAuthEnum extends CrmBaseEnum {

    public static final ContactAuthEnum Contact_Edit = new ContactAuthEnum(4001, "联系人编辑");
    public static final ContactAuthEnum Contact_Share = new ContactAuthEnum(4002, "联系人共享");
    public static final ContactAuthEnum Contact_Relate = new ContactAuthEnum(4003, "联系人关联客户");
    public static final ContactAuthEnum Contact_Delete = new ContactAuthEnum(4004, "联系人删除");
    public static final ContactAuthEnum Contact_Un_Relate = new ContactAuthEnum(4005, "解除关联客户");


    /**
     * The first argument, though named desc, is the numeric code, e.g. 4004 for contact deletion.
     */
    public ContactAuthEnum(int desc, String name) {
        super(desc, name);
    }

    private static final long serialVersionUID = -4464418168866644739L;
}
