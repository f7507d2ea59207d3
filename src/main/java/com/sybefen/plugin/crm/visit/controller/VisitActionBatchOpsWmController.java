/*
 * Declares a batch-edit menu item whose action string matches the abstract onActionBatchEdit
 * method, kept from ProGuard renaming so the names still agree.
 */
package com.sybefen.plugin.crm.visit.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class VisitActionBatchOpsWmController {

    /**
     * Static and mutable, so every menu holding this item sees any change made to it.
     */
    public static WebMenuItem2 batchEditItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.assist_visit, "批量编辑", "onActionBatchEdit");
    @NoProguard
    public abstract void onActionBatchEdit();
}
