/*
 * Reports the outcome of a CustomerAction operation for the customer held in the activity's
 * mCustomerInfo. Start shows loading. Failure clears the customer and its row and shows the
 * message in a dialog. Success shows the customer's name and makes the customer's owner the
 * trade's owner.
 */
package com.sybefen.plugin.crm.trade;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;

class AddOrEditTradeActivity$20
  implements CustomerAction$CustomerMoreOpsListner
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$20(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(String message)
  {
    this.activity.dismissLoading();
    // Clearing the field and the row together keeps the form from showing a customer the activity
    // no longer holds.
    this.activity.mCustomerInfo = null;
    this.activity.mCustomerModel.setContentText("");
    DialogFragmentWrapper.showOkDialog(this.activity, message);
  }

  @Override
  public void onStart()
  {
    this.activity.showLoading();
  }

  // The customer's owner becomes the trade's owner.
  @Override
  public void onSuccess(Object paramObject)
  {
    this.activity.dismissLoading();
    // mCustomerInfo is read without a check, so it must still be set when this callback runs.
    this.activity.mCustomerModel.setContentText(this.activity.mCustomerInfo.name);
    // The incoming result is not read; the parameter is reused for a new entity built from the
    // customer's owner ID and name.
    paramObject = new AEmpSimpleEntity();
    ((AEmpSimpleEntity)paramObject).employeeID = this.activity.mCustomerInfo.ownerID;
    ((AEmpSimpleEntity)paramObject).name = this.activity.mCustomerInfo.ownerName;
    this.activity.mOwner = new User((AEmpSimpleEntity)paramObject);
    this.activity.mOwnerModel.setContentText(this.activity.mOwner.getName());
  }
}
