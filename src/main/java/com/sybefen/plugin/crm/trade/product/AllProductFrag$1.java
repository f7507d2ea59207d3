/*
 * Handles a tap on a product row by reading the item at that position from the list's adapter.
 * Browse mode opens the product for viewing. Pick mode checks whether the product is already in
 * the selection and opens the add screen pre-filled with its amount and discount.
 */
package com.sybefen.plugin.crm.trade.product;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;
import com.sybefen.plugin.crm.trade.product.beans.ProductInfo;

class AllProductFrag$1
  implements AdapterView.OnItemClickListener
{
  final AllProductFrag fragment;

  AllProductFrag$1(AllProductFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ProductInfo productInfo = (ProductInfo)this.fragment.getXListView().getAdapter().getItem(position);
    // A null item, such as a position the adapter has no product for, opens nothing.
    if (productInfo != null)
    {
      Intent intent;
      if (this.fragment.onlyView)
      {
        intent = ProductInfoAct.getViewIntent(this.fragment.mActivity, productInfo.productID, null, null, true);
      }
      else
      {
        // Product ids are matched ignoring case; with no match, amount and discount stay empty
        // strings rather than null.
        TradeProductInfo tradeProduct = this.fragment.findTradeProduct(productInfo.productID);
        String amount = "";
        if (tradeProduct != null)
          amount = tradeProduct.mAmount;
        String discount = "";
        if (tradeProduct != null)
          discount = tradeProduct.mDiscount;
        intent = ProductInfoAct.getAddIntent(this.fragment.mActivity, productInfo.productID, amount, discount);
      }
      this.fragment.startActivity(intent);
    }
  }
}
