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
   * Once set, it is never cleared, so a cancelled callback stays silent.
   */
  private boolean cancelled;
  /**
   * Weak reference, so a pending request does not keep the fragment alive. Results are dropped
   * once it is collected.
   */
  private WeakReference<AllProductFrag> fragRef;
  /**
   * Tells the fragment whether to replace the list or append to it.
   */
  private boolean loadMore;

  public AllProductFrag$Callback(AllProductFrag paramAllProductFrag, boolean paramBoolean)
  {
    this.fragRef = new WeakReference(paramAllProductFrag);
    this.loadMore = paramBoolean;
  }

  @Override
  public void cancel()
  {
    this.cancelled = true;
  }

  @Override
  public void completed(Date paramDate, List<ProductInfo> paramList)
  {
    deliver(paramDate, paramList);
  }

  public void deliver(Date paramDate, List<ProductInfo> paramList)
  {
    if ((!this.cancelled) && (this.fragRef != null))
    {
      AllProductFrag localAllProductFrag = (AllProductFrag)this.fragRef.get();
      if (localAllProductFrag != null)
        localAllProductFrag.onDataLoaded(paramDate, paramList, this.loadMore);
    }
  }

  @Override
  public void failed(WebApiFailureType paramWebApiFailureType, int paramInt, String paramString)
  {
    if ((!this.cancelled) && (this.fragRef != null))
    {
      AllProductFrag localAllProductFrag = (AllProductFrag)this.fragRef.get();
      if (localAllProductFrag != null)
        localAllProductFrag.onDataFailed(paramWebApiFailureType, paramInt, paramString, this.loadMore);
    }
  }

  public TypeReference<WebApiResponse<List<ProductInfo>>> getTypeReference()
  {
    // A cancelled callback supplies no type reference.
    if (this.cancelled)
      return null;
    return new AllProductFrag$Callback$1();
  }
}
