/*
 * Styles a TabsLayout in one call: tab colours, a white title background, a transparent bottom
 * divider and no top divider.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view.tabs;

import android.graphics.Color;

public class TabLayoutUtils {

    public static void applyDefaultStyle(TabsLayout mTitleLayout) {
        mTitleLayout.setTabColor(Color.parseColor("#ffac38"));
        mTitleLayout.setHighTxtColor(Color.parseColor("#f59425"));
        mTitleLayout.setTextColor(Color.parseColor("#999999"));
        mTitleLayout.setTitleBgExceptLine(Color.WHITE);
        mTitleLayout.setBottomDivierBg(Color.TRANSPARENT);
        mTitleLayout.hideTopDivider();
    }
}
