/*
 * Abstract bottom-bar "more operations" controller for payments that adds nothing to its base
 * class.
 */
package com.sybefen.plugin.crm.payment.controller;

import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;

public abstract class PaymentMoreOpsWMControl extends BaseBottomBarMoreOpsWMController {


}
