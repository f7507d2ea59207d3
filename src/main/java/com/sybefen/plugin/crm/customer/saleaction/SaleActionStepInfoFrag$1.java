/*
 * Keeps the fragment's header attached to the scrolling content by shifting it up as the user
 * scrolls.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sybefen.plugin.crm.common_view.ObservableScrollView;

class SaleActionStepInfoFrag$1 implements ObservableScrollView.ScrollViewListener {
    final SaleActionStepInfoFrag fragment;

    SaleActionStepInfoFrag$1(SaleActionStepInfoFrag frag) {
        this.fragment = frag;
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
        RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) this.fragment.mHeaderView.getLayoutParams();
        // A negative top margin equal to the scroll offset does this, so y = 120 moves the header
        // 120 pixels up.
        layoutParmas.setMargins(0, -y, 0, 0);
        this.fragment.mHeaderView.setLayoutParams(layoutParmas);
    }
}
