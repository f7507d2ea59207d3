/*
 * Abstract bottom-bar menu controller for a return order. Its constructor builds six menu items,
 * each with an icon, a label and the name of a handler method, and subclasses implement the
 * handlers. The items are held in static fields, so each new instance replaces the items built by
 * any earlier one.
 */
package com.sybefen.plugin.crm.returnorder.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class ReturnOrderMoreOpsWMController extends BaseBottomBarMoreOpsWMController {
    public static WebMenuItem2 editItem = null;
    public static WebMenuItem2 submitItem = null;
    public static WebMenuItem2 confirmItem = null;
    public static WebMenuItem2 rejectItem = null;
    public static WebMenuItem2 revocationItem = null;
    public static WebMenuItem2 copyItem2 = null;

    /**
     * The last argument of each item is a handler name as a string, such as onEdit or onCommit
     * declared below. Renaming a handler without updating its string breaks the link between the
     * item and its method.
     */
    public ReturnOrderMoreOpsWMController() {
        editItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_edit, "编辑", "onEdit");
        submitItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_action_icon_submit, "提交", "onCommit");
        confirmItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_action_icon_confirm, "确认", "onConfirm");
        rejectItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_action_icon_reject, "驳回", "onRefuse");
        revocationItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_recall, "撤回", "onRevocation");
        copyItem2 = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_recall, "再来一单", "onCopy");
    }

    @NoProguard
    public abstract void onEdit();

    @NoProguard
    public abstract void onCommit();

    @NoProguard
    public abstract void onRevocation();

    @Override
    @NoProguard
    public abstract void onCopy();
}
