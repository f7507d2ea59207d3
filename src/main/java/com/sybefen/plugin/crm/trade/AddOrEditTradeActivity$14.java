/*
 * Applies the user's pick from the pay-type list dialog to the activity, storing the chosen tag in
 * mSelectedTagInfo and showing its name in the pay-type row.
 */
package com.sybefen.plugin.crm.trade;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.CustomTagInfo;

class AddOrEditTradeActivity$14
  implements MaterialDialog.ListCallback
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$14(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  // Item 0 clears the pay type; the other items map to mTagInfos shifted by one.
  @Override
  public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
  {
    if (which == 0)
    {
      this.activity.mSelectedTagInfo = null;
      this.activity.mPayTypeModel.getContentTextView().setText("");
      return;
    }
    // Example: which 3 selects mTagInfos.get(2), so the list must line up with the dialog items
    // after the first.
    this.activity.mSelectedTagInfo = ((CustomTagInfo)this.activity.mTagInfos.get(which - 1));
    this.activity.mPayTypeModel.getContentTextView().setText(this.activity.mSelectedTagInfo.name);
  }
}
