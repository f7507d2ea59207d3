package com.sybefen.plugin.crm.trade.product;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.custom_filter.FilterHelper;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;

import java.util.List;

/**
 * Ends the loading state from updateFilters either way. On failure only a toast is shown and no
 * fragment is loaded.
 */
class AllProductAct$1
  implements FilterHelper.UpdateFilterCallback
{
  final AllProductAct activity;

  AllProductAct$1(AllProductAct paramAllProductAct)
  {
    this.activity = paramAllProductAct;
  }

  @Override
  public void onSuccess(List<FilterMainInfo> paramList)
  {
    this.activity.dismissLoading();
    this.activity.onGetFilterSuccess(paramList);
  }

  @Override
  public void onFailed(String paramString)
  {
    this.activity.dismissLoading();
    ToastUtils.show(paramString);
  }
}
