/*
 * Shows a paged product list in two modes. Filter mode lists products for a filter id plus
 * optional conditions; search mode lists products matching a search string. Requests go through
 * reload for the first page or loadMore for the next one, and each cancels the previous callback.
 * The next page uses the updateTime of the last product shown as its cursor. onDataLoaded and
 * onDataFailed then update the adapter, the refresh and load-more indicators, and hasMore, while
 * scrolling slides a header image in the host activity's layout.
 */
package com.sybefen.plugin.crm.trade.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;
import com.sybefen.plugin.crm.trade.product.adapter.AllProductAdapter;
import com.sybefen.plugin.crm.trade.product.api.ProductWebUtil;
import com.sybefen.plugin.crm.trade.product.beans.ProductInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AllProductFrag extends XListFragment
{
  private AllProductAdapter adapter;
  /**
   * Callback of the request in flight; it is replaced on every reload or loadMore after the old
   * one is cancelled.
   */
  private AllProductFrag$Callback callback;
  /**
   * Filter id sent with filter-mode requests; an empty string when the argument is absent.
   */
  private String filterStr;
  /**
   * Conditions from the filter screen. Being non-null also decides whether an empty first page
   * shows the reset button.
   */
  private List<FilterConditionInfo> filterConditions;
  private ImageView headerImage;
  /**
   * Stays true until a page returns fewer than pageSize items.
   */
  private boolean hasMore = true;
  private boolean isSearch = false;
  private AdapterView.OnItemClickListener itemClickListener = new AllProductFrag$1(this);
  boolean onlyView;
  private int pageSize;
  private ListScrollDistanceCalculator scrollCalculator;
  List<TradeProductInfo> selectedDatas;
  private String searchStr;

  /**
   * Linear search that returns null for an empty id or an empty selection. Ids are compared
   * ignoring case, so "ab12" matches "AB12".
   */
  final TradeProductInfo findTradeProduct(String productId)
  {
    if ((TextUtils.isEmpty(productId)) || (this.selectedDatas == null) || (this.selectedDatas.size() < 1))
      return null;
    Iterator iterator = this.selectedDatas.iterator();
    while (iterator.hasNext())
    {
      TradeProductInfo tradeProduct = (TradeProductInfo)iterator.next();
      if (productId.equalsIgnoreCase(tradeProduct.mProductID))
        return tradeProduct;
    }
    return null;
  }

  public static final AllProductFrag newFilterInstance(int pageSize, List<TradeProductInfo> selectedDatas, boolean onlyView, String filterStr)
  {
    AllProductFrag fragment = new AllProductFrag();
    Bundle args = new Bundle();
    args.putInt("page_size", pageSize);
    args.putBoolean("is_search", false);
    args.putSerializable("selected_datas", (Serializable)selectedDatas);
    args.putBoolean("only_view", onlyView);
    args.putString("filter_str", filterStr);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Search mode gets no filter id; the search string arrives later through setSearchStr.
   */
  public static final AllProductFrag newSearchInstance(int pageSize, List<TradeProductInfo> selectedDatas, boolean onlyView)
  {
    AllProductFrag fragment = new AllProductFrag();
    Bundle args = new Bundle();
    args.putInt("page_size", pageSize);
    args.putBoolean("is_search", true);
    args.putSerializable("selected_datas", (Serializable)selectedDatas);
    args.putBoolean("refresh_now", false);
    args.putBoolean("only_view", onlyView);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void app_onActivityAnimEnd()
  {
    reload();
  }

  @Override
  public void app_onLoadMore()
  {
    loadMore();
  }

  @Override
  public boolean app_shouldShowNoDataTips()
  {
    return this.adapter.isEmpty();
  }

  @Override
  public boolean app_wantsMore()
  {
    return this.hasMore;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void initArguments(Bundle paramBundle)
  {
    Bundle args = getArguments();
    if (args != null)
    {
      // A missing or non-positive page size falls back to 20.
      int i = args.getInt("page_size", 0);
      if (i > 0)
        this.pageSize = i;
      else
        this.pageSize = 20;
      this.isSearch = args.getBoolean("is_search", false);
      this.selectedDatas = ((List)args.getSerializable("selected_datas"));
      this.onlyView = args.getBoolean("only_view", false);
      // The default only fills in a missing key; a filter_str argument stored as null still reads
      // as null.
      this.filterStr = args.getString("filter_str", "");
    }
  }

  @Override
  protected void initViews()
  {
    // The header image is looked up in the activity's view tree, not the fragment's.
    this.headerImage = ((ImageView)this.mActivity.findViewById(R.id.frag_alldata_iv_header));
    this.scrollCalculator = new ListScrollDistanceCalculator();
    this.scrollCalculator.setScrollDistanceListener(new AllProductFrag$2(this));
    getXListView().setOnScrollListener(this.scrollCalculator);
    if (this.isSearch)
    {
      setNoDataImage(R.mipmap.common_img_nocontent);
      setNoDataText(getString(R.string.no_search_result));
    }
    else
    {
      setNoDataImage(R.mipmap.common_img_empty);
    }
    // The reset button starts hidden; onDataLoaded shows it only when a filtered first page comes
    // back empty.
    app_ui().setButton("重置", new AllProductFrag$3(this));
    app_ui().hideButton();
    // View.OVER_SCROLL_NEVER turns off over-scroll glow on the list.
    if (this.mActivity.getApplicationInfo().targetSdkVersion >= 9)
      getXListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    this.adapter = new AllProductAdapter(this.mActivity, null);
    setAdapter(this.adapter);
    getXListView().setOnItemClickListener(this.itemClickListener);
  }

  // Moves the header image along with the list scroll; at the top of the list it is reset.
  void moveHeader(float dy)
  {
    float f = dy;
    // Nothing moves while the last item is visible.
    if (getXListView().getLastVisiblePosition() != -1 + getXListView().getCount())
    {
      // At the first item, the sum cast to int saturates at Integer.MAX_VALUE and is then clamped
      // to 0, which puts the header fully back in place.
      if (getXListView().getFirstVisiblePosition() == 0)
        f = Integer.MAX_VALUE;
      // The layout params type follows the header's parent in each mode: RelativeLayout for filter
      // mode, FrameLayout for search.
      if (!this.isSearch)
      {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.headerImage.getLayoutParams();
        // The margin shifts by dy and never goes above 0. For example, margin -30 with dy 10
        // becomes -20, and with dy 50 becomes 0.
        layoutParams.topMargin = ((int)(layoutParams.topMargin + f));
        if (layoutParams.topMargin >= 0)
          layoutParams.topMargin = 0;
        this.headerImage.setLayoutParams(layoutParams);
      }
      else
      {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.headerImage.getLayoutParams();
        layoutParams.topMargin = ((int)(layoutParams.topMargin + f));
        if (layoutParams.topMargin >= 0)
          layoutParams.topMargin = 0;
        this.headerImage.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * Stores the new filter id and conditions and fetches the first page again; null conditions
   * means none.
   */
  public void applyFilter(String filter, List<FilterConditionInfo> conditions)
  {
    this.filterStr = filter;
    this.filterConditions = conditions;
    reload();
  }

  public void setSearchStr(String str)
  {
    // TextUtils.equals treats two nulls as equal, so repeating the same string does nothing; a new
    // string clears the list before refreshing.
    if (!TextUtils.equals(str, this.searchStr))
    {
      FCLog.d("setSearchStr str " + str);
      this.searchStr = str;
      this.adapter.setProductList(null);
      startRefresh();
    }
  }

  private void reload()
  {
    // Cancelling first means a late answer from the older request is dropped by its callback.
    if (this.callback != null)
      this.callback.cancel();
    this.callback = new AllProductFrag$Callback(this, false);
    if (this.isSearch)
    {
      // The first argument to getSimpleProductList is 0 in browse mode and 1 in pick mode; cursor
      // 0 asks for the first page.
      if (this.onlyView)
        ProductWebUtil.getSimpleProductList(0, this.searchStr, this.pageSize, 0L, this.callback);
      else
        ProductWebUtil.getSimpleProductList(1, this.searchStr, this.pageSize, 0L, this.callback);
    }
    else
    {
      ProductWebUtil.getProductList(this.filterStr, 0L, this.pageSize, this.filterConditions, this.callback);
    }
  }

  private void loadMore()
  {
    if (this.callback != null)
      this.callback.cancel();
    this.callback = new AllProductFrag$Callback(this, true);
    // The cursor is the updateTime of the last product in the adapter, or 0 when the list is
    // empty.
    long l = 0L;
    if (this.adapter.getCount() > 0)
      l = this.adapter.getProduct(-1 + this.adapter.getCount()).updateTime;
    if (this.isSearch)
    {
      if (this.onlyView)
        ProductWebUtil.getSimpleProductList(0, this.searchStr, this.pageSize, l, this.callback);
      else
        ProductWebUtil.getSimpleProductList(1, this.searchStr, this.pageSize, l, this.callback);
    }
    else
    {
      ProductWebUtil.getProductList(this.filterStr, l, this.pageSize, this.filterConditions, this.callback);
    }
  }

  public void onDataLoaded(Date date, List<ProductInfo> products, boolean loadMore)
  {
    // Results that arrive after the fragment is detached are dropped.
    if (!isAdded())
      return;
    FCLog.w("AllProductFrag completed");
    if (!loadMore)
    {
      // The reset button appears only when conditions are applied and the first page is empty;
      // conditions set with 0 products shows it.
      if ((this.filterConditions != null) && ((products == null) || (products.size() == 0)))
        app_ui().setButtonVisible(true);
      else
        app_ui().setButtonVisible(false);
      stopRefresh(true);
      this.adapter.setProductList(products);
      // A full page means more may exist: with pageSize 20, 20 items keeps load-more on and 19
      // turns it off.
      this.hasMore = (products != null) && (products.size() >= this.pageSize);
      updateLoadMoreState();
    }
    else
    {
      stopLoadMore();
      this.adapter.addProducts(products);
      this.hasMore = (products != null) && (products.size() >= this.pageSize);
      updateLoadMoreState();
    }
  }

  public void onDataFailed(WebApiFailureType failureType, int httpStatusCode, String message, boolean loadMore)
  {
    if (!isAdded())
      return;
    // A failure leaves hasMore as it was, so a load-more can be tried again.
    if (!loadMore)
      stopRefresh(false);
    else
      stopLoadMore();
    updateLoadMoreState();
    FCLog.w("AllProductFrag failed");
  }
}
