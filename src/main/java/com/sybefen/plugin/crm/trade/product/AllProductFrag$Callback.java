/*
 * Receives the result of one product-list request and passes it to the fragment with a flag saying
 * whether it was a first page or a further page. The fragment is held through a weak reference, so
 * a pending request does not keep it reachable. The fragment cancels its previous callback before
 * each new request, so only the newest answer is applied.
 */
package com.sybefen.plugin.crm.trade.product;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.product.beans.ProductInfo;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

// Results are dropped once cancelled or when the fragment is gone.
class AllProductFrag$Callback extends WebApiExecutionCallback<List<ProductInfo>>
{
  /**
   * Set by cancel. It is checked before results are delivered and before the parse type is
   * supplied.
   */
  private boolean cancelled;
  private WeakReference<AllProductFrag> fragRef;
  /**
   * Tells the fragment whether to replace or append the list, and which progress indicator to
   * stop.
   */
  private boolean loadMore;

  public AllProductFrag$Callback(AllProductFrag fragment, boolean loadMore)
  {
    this.fragRef = new WeakReference(fragment);
    this.loadMore = loadMore;
  }

  @Override
  public void cancel()
  {
    this.cancelled = true;
  }

  @Override
  public void completed(Date date, List<ProductInfo> products)
  {
    deliver(date, products);
  }

  public void deliver(Date date, List<ProductInfo> products)
  {
    if ((!this.cancelled) && (this.fragRef != null))
    {
      AllProductFrag fragment = (AllProductFrag)this.fragRef.get();
      if (fragment != null)
        fragment.onDataLoaded(date, products, this.loadMore);
    }
  }

  @Override
  public void failed(WebApiFailureType failureType, int httpStatusCode, String message)
  {
    if ((!this.cancelled) && (this.fragRef != null))
    {
      AllProductFrag fragment = (AllProductFrag)this.fragRef.get();
      if (fragment != null)
        fragment.onDataFailed(failureType, httpStatusCode, message, this.loadMore);
    }
  }

  /**
   * After cancel it supplies null instead of a type; otherwise it returns a new TypeReference for
   * the response.
   */
  public TypeReference<WebApiResponse<List<ProductInfo>>> getTypeReference()
  {
    if (this.cancelled)
      return null;
    return new AllProductFrag$Callback$1();
  }
}
