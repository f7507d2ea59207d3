/*
 * Extends the bottom-bar more-ops controller with an abstract change-sale-process action and one
 * shared menu item. The item is built once when the class loads and names that action by the
 * string onChangeSaleAction.
 */
package com.sybefen.plugin.crm.opportunity.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class OpportunityMoreOpsCtrl extends BaseBottomBarMoreOpsWMController {
    @NoProguard
    public abstract void onChangeSaleAction();

    public static WebMenuItem2 changeSaleMenuItem = null;

    static {
        changeSaleMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.bottom_btn_salerecord, "更换销售流程", "onChangeSaleAction");
    }
}
