/*
 * Abstract refund-specific type over the bottom bar more-ops WM controller, declaring no members.
 */
package com.sybefen.plugin.crm.refund.controller;

import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;

public abstract class RefundMoreOpsWMControl extends BaseBottomBarMoreOpsWMController {

}
