/*
 * Holds the state of a product-picking session in static fields, shared by every caller until
 * reset or the next setAll. setAll copies in the selected products, picked products and requests
 * and marks the store ready. The product getters return copies, and reset empties everything and
 * clears ready.
 */
package com.sybefen.plugin.crm.trade.product;

import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;
import com.sybefen.plugin.crm.trade.beans.TradeProductRequest;

import java.util.ArrayList;
import java.util.List;

public class ProductDataPicker
{
  private static boolean ready = false;
  private static List<TradeProductInfo> pickedProducts = new ArrayList();
  private static List<TradeProductRequest> requests = new ArrayList();
  private static List<TradeProductInfo> selectedProducts = new ArrayList();

  /**
   * Copies contents instead of keeping the caller's lists. A null argument makes addAll throw
   * NullPointerException, after the lists before it have already been replaced.
   */
  static void setAll(List<TradeProductInfo> selected, List<TradeProductInfo> picked, List<TradeProductRequest> productRequests)
  {
    selectedProducts.clear();
    selectedProducts.addAll(selected);
    pickedProducts.clear();
    pickedProducts.addAll(picked);
    requests.clear();
    requests.addAll(productRequests);
    ready = true;
  }

  static List<TradeProductInfo> getPickedProducts()
  {
    ArrayList copy = new ArrayList();
    copy.addAll(pickedProducts);
    return copy;
  }

  /**
   * Counts through a fresh copy of the picked list.
   */
  public static int getPickedCount()
  {
    return getPickedProducts().size();
  }

  /**
   * Unlike the product getters, this returns the live list, so changes by the caller alter the
   * store.
   */
  public static List<TradeProductRequest> getRequests()
  {
    return requests;
  }

  static List<TradeProductInfo> getSelectedProducts()
  {
    ArrayList copy = new ArrayList();
    copy.addAll(selectedProducts);
    return copy;
  }

  /**
   * True from setAll until reset.
   */
  static boolean isReady()
  {
    return ready;
  }

  public static void reset()
  {
    pickedProducts.clear();
    selectedProducts.clear();
    requests.clear();
    ready = false;
  }
}
