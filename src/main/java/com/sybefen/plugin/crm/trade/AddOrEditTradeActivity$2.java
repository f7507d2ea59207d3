/*
 * Ties the position of the activity's background view to the scroll view, so the background slides
 * by exactly the scrolled distance.
 */
package com.sybefen.plugin.crm.trade;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.sybefen.plugin.crm.common_view.ObservableScrollView;

class AddOrEditTradeActivity$2
  implements ObservableScrollView.ScrollViewListener
{
  final AddOrEditTradeActivity activity;

  AddOrEditTradeActivity$2(AddOrEditTradeActivity activity)
  {
    this.activity = activity;
  }

  // Moves the background up with the scroll offset.
  @Override
  public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY)
  {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.activity.mBgView.getLayoutParams();
    // Example: scrolling 120 px down sets a top margin of -120, which lifts the view by 120; x is
    // ignored.
    layoutParams.setMargins(0, -y, 0, 0);
    // Setting the params back is what makes the new margin take effect.
    this.activity.mBgView.setLayoutParams(layoutParams);
  }
}
