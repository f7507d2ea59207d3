/*
 * Handles the response of a save request that returns a Boolean. On completion it hides the
 * loading indicator and shows a saved toast for true, or an error toast otherwise. On a network or
 * server failure it runs the base handler, hides loading and shows the same error toast.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;

class CustomerDetailActivity$5
  extends WebApiExecutionCallback<Boolean>
{
  final CustomerDetailActivity activity;
  
  CustomerDetailActivity$5(CustomerDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void completed(Date date, Boolean result)
  {
    showSaveResult(date, result);
  }
  
  public TypeReference<WebApiResponse<Boolean>> getTypeReference()
  {
    return new CustomerDetailActivity$5$1(this);
  }
  
  public Class<Boolean> getTypeReferenceFHE()
  {
    return Boolean.class;
  }
  
  public void showSaveResult(Date date, Boolean result)
  {
    this.activity.dismissLoading();
    // A null or false result counts as a save error.
    if (Boolean.TRUE.equals(result))
    {
      ToastUtils.show("已保存");
      return;
    }
    ToastUtils.show("保存出错");
  }
  
  @Override
  public void failed(WebApiFailureType failureType, int code, String message)
  {
    // Base failure handling runs before the activity's own cleanup and toast.
    super.failed(failureType, code, message);
    this.activity.dismissLoading();
    ToastUtils.show("保存出错");
  }
}
