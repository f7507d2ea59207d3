/*
 * Handles the reset button shown over an empty filtered list by asking the host activity to reset
 * its filter.
 */
package com.sybefen.plugin.crm.trade.product;

import android.view.View;

import com.sybefen.plugin.crm.list_filter.FilterResetListener;

class AllProductFrag$3
  implements View.OnClickListener
{
  final AllProductFrag fragment;

  AllProductFrag$3(AllProductFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // The click is ignored unless the fragment is attached, the activity is not finishing, and the
    // activity implements FilterResetListener.
    if ((this.fragment.isAdded()) && (!this.fragment.mActivity.isFinishing()) && ((this.fragment.mActivity instanceof FilterResetListener)))
      ((FilterResetListener)this.fragment.mActivity).resetFilter();
  }
}
