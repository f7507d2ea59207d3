/*
 * Declares an abstract product subtype of the bottom-bar more-ops controller that adds no members.
 */
package com.sybefen.plugin.crm.product.controller;

import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;

public abstract class ProductMoreOpsWMController extends BaseBottomBarMoreOpsWMController {
}
