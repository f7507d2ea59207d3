package com.sybefen.plugin.crm.trade.product;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;
import com.sybefen.plugin.crm.trade.product.beans.ProductInfo;

/**
 * In pick mode the detail screen is prefilled with the earlier amount and discount. Unselected
 * products get empty strings.
 */
class AllProductFrag$1
  implements AdapterView.OnItemClickListener
{
  final AllProductFrag fragment;

  AllProductFrag$1(AllProductFrag paramAllProductFrag)
  {
    this.fragment = paramAllProductFrag;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ProductInfo localProductInfo = (ProductInfo)this.fragment.getXListView().getAdapter().getItem(paramInt);
    if (localProductInfo != null)
    {
      Intent localIntent;
      if (this.fragment.onlyView)
      {
        localIntent = ProductInfoAct.getViewIntent(this.fragment.mActivity, localProductInfo.productID, null, null, true);
      }
      else
      {
        TradeProductInfo localTradeProductInfo = this.fragment.findTradeProduct(localProductInfo.productID);
        String str1 = "";
        if (localTradeProductInfo != null)
          str1 = localTradeProductInfo.mAmount;
        String str2 = "";
        if (localTradeProductInfo != null)
          str2 = localTradeProductInfo.mDiscount;
        localIntent = ProductInfoAct.getAddIntent(this.fragment.mActivity, localProductInfo.productID, str1, str2);
      }
      this.fragment.startActivity(localIntent);
    }
  }
}
