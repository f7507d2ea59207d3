/*
 * Adds a state-change entry to the bottom-bar more-options menu controller. The item's action
 * string, onUpdateState, matches the abstract method that subclasses must implement.
 */
package com.sybefen.plugin.crm.marketingevent.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class MarketingEventMoreOpsWMController extends BaseBottomBarMoreOpsWMController {
    public static WebMenuItem2 updateStateItem = null;

    static {
        // Built once when the class loads and shared by every instance.
        updateStateItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "状态变更", "onUpdateState");
    }

    @NoProguard
    public abstract void onUpdateState();
}
