package com.sybefen.plugin.crm.inventory.controller;

import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;

/**
 * 盘点详情页的更多操作
 */

public abstract class InventoryDetailMoreOpsWMController extends BaseBottomBarMoreOpsWMController {

}
