/*
 * Declares an abstract subclass that adds nothing and inherits all behaviour from its base
 * controller.
 */
package com.sybefen.plugin.crm.bill.controller;

import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;

public abstract class BillMoreOpsWMController extends BaseBottomBarMoreOpsWMController {
}
