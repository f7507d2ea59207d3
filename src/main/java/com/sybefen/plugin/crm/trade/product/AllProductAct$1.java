/*
 * Handles the result of the filter refresh started by the product list activity: either way it
 * first hides the loading indicator, then it either hands the filter list back to the activity or
 * shows the error message as a toast.
 */
package com.sybefen.plugin.crm.trade.product;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.custom_filter.FilterHelper;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;

import java.util.List;

class AllProductAct$1
  implements FilterHelper.UpdateFilterCallback
{
  final AllProductAct activity;

  AllProductAct$1(AllProductAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(List<FilterMainInfo> filters)
  {
    this.activity.dismissLoading();
    this.activity.onGetFilterSuccess(filters);
  }

  @Override
  public void onFailed(String message)
  {
    this.activity.dismissLoading();
    ToastUtils.show(message);
  }
}
