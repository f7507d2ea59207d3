/*
 * Abstract contract version of the shared bottom-bar more-operations controller, adding no
 * members.
 */
package com.sybefen.plugin.crm.contract.controller;

import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;

public abstract class ContractMoreOpsWMController extends BaseBottomBarMoreOpsWMController {
}
