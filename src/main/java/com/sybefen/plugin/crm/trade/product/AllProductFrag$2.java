/*
 * Forwards each scroll step measured by the list's distance calculator to the fragment so the
 * header image moves with the list; the running total is not used.
 */
package com.sybefen.plugin.crm.trade.product;

import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;

class AllProductFrag$2
  implements ListScrollDistanceCalculator.ScrollDistanceListener
{
  final AllProductFrag fragment;

  AllProductFrag$2(AllProductFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onScrollDistanceChanged(int dy, int totalDistance)
  {
    this.fragment.moveHeader(dy);
  }
}
