/*
 * Receives the server's list of all high seas for the return-to-high-sea flow. On success it hides
 * the loading indicator, collects one display name per entry, and shows the names in a list
 * dialog. The selection handler also gets the full entry list, so a row index maps back to its
 * entry. On failure it hides the loading indicator and toasts the server message.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CustomerDetailActivity$15$1$2
  extends WebApiExecutionCallback<GetAllHighSeasListResult>
{
  final CustomerDetailActivity$15$1 actionCallback;
  
  CustomerDetailActivity$15$1$2(CustomerDetailActivity$15$1 actionCallback)
  {
    this.actionCallback = actionCallback;
  }
  
  @Override
  public void completed(Date date, GetAllHighSeasListResult result)
  {
    showHighSeasList(date, result);
  }
  
  /**
   * Supplies the full generic response type so Jackson can deserialize the body into
   * GetAllHighSeasListResult despite type erasure.
   */
  public TypeReference<WebApiResponse<GetAllHighSeasListResult>> getTypeReference()
  {
    return new CustomerDetailActivity$15$1$2$1(this);
  }
  
  public Class<GetAllHighSeasListResult> getTypeReferenceFHE()
  {
    return GetAllHighSeasListResult.class;
  }
  
  public void showHighSeasList(Date date, GetAllHighSeasListResult result)
  {
    this.actionCallback.subscriber.activity.dismissLoading();
    List<HighSeasInfo> highSeasList = result.mHighSeasList;
    List names = new ArrayList<>();
    int i = 0;
    // Names are added in list order, so dialog row i matches highSeasList.get(i); for example,
    // three entries give rows 0 to 2.
    while (i < highSeasList.size())
    {
      names.add(highSeasList.get(i).mName);
      i += 1;
    }
    DialogFragmentWrapper.showListDialog(this.actionCallback.subscriber.activity.mContext, (CharSequence[])names.toArray(new String[0]), new CustomerDetailActivity$15$1$2$2(this, highSeasList));
  }
  
  @Override
  public void failed(WebApiFailureType failureType, int code, String message)
  {
    // The base handler runs first; loading is then dismissed so the spinner does not stay up after
    // an error.
    super.failed(failureType, code, message);
    this.actionCallback.subscriber.activity.dismissLoading();
    ToastUtils.show(message);
  }
}
