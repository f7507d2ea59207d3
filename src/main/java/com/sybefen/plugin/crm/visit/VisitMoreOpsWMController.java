/*
 * Defines the visit detail's extra menu items and the abstract handlers they name.
 * VisitUtils.getMoreOpsItems picks from these shared static items according to the user's
 * permissions.
 */
package com.sybefen.plugin.crm.visit;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class VisitMoreOpsWMController extends BaseBottomBarMoreOpsWMController {

    /**
     * These stay null until a subclass instance is constructed, and every construction replaces
     * all six with new objects, so readers see the items from the latest instance.
     */
    public static WebMenuItem2 reuseItem = null;
    public static WebMenuItem2 finishItem = null;
    public static WebMenuItem2 changeOwnerItem3 = null;
    public static WebMenuItem2 setAssistVisitItem = null;
    public static WebMenuItem2 finishAssistVisitItem = null;
    public static WebMenuItem2 removeAssistVisitItem = null;

    public VisitMoreOpsWMController() {
        // Each item's last argument matches the name of an abstract handler declared below, all
        // marked @NoProguard; all six items share one icon.
        reuseItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "重用", "onReuse");
        finishItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "完成拜访", "onFinish");
        changeOwnerItem3 = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "更换负责人", "onChangeOwner");
        setAssistVisitItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "设置协访", "onSetAssistVisit");
        finishAssistVisitItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "完成协访", "onFinishAssistVisit");
        removeAssistVisitItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "取消协访", "onRemoveAssistVisit");
    }

    @NoProguard
    public abstract void onReuse();

    @NoProguard
    public abstract void onFinish();

    @Override
    @NoProguard
    public abstract void onChangeOwner();

    @NoProguard
    public abstract void onSetAssistVisit();

    @NoProguard
    public abstract void onFinishAssistVisit();

    @NoProguard
    public abstract void onRemoveAssistVisit();
}
