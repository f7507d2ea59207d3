/*
 * Applies the CRM tab look to a ViewPagerCtrl: an orange tab indicator and highlighted text, gray
 * normal text, a white title bar, a 0.5dp divider, and a tab image pulled up by 2dp. The activity
 * variant first runs initWithTextColor and uses a resource gray divider instead of a transparent
 * one. Both cast the image's layout params to LinearLayout.LayoutParams, so the image must be
 * inside a LinearLayout.
 */
package com.sybefen.plugin.crm.utils;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.R;

public class ViewPagerCtrlUtils {
    public static void applyTabStyle(ViewPagerCtrl tabViewPagerCtrl) {
        tabViewPagerCtrl.setRootBgColor(Color.TRANSPARENT);
        tabViewPagerCtrl.setTabColor(Color.parseColor("#ffac38"));
        tabViewPagerCtrl.setHighTxtColor(Color.parseColor("#f59425"));
        tabViewPagerCtrl.setTextColor(Color.parseColor("#999999"));
        tabViewPagerCtrl.setTitleBgExceptLine(Color.WHITE);
        tabViewPagerCtrl.setDivierBg(Color.TRANSPARENT);
        tabViewPagerCtrl.hideTopDivider();
        // Divider height and image margin are converted from dp to pixels for the current screen
        // density.
        tabViewPagerCtrl.getDividerView().getLayoutParams().height
                = FSScreen.dip2px(tabViewPagerCtrl.getContext(), 0.5f);
        ((LinearLayout.LayoutParams) tabViewPagerCtrl.getImage().getLayoutParams()).topMargin
                = FSScreen.dip2px(tabViewPagerCtrl.getContext(), 2.0f) * -1;
    }

    public static void applyTabStyleWithActivity(FragmentActivity activity,ViewPagerCtrl tabViewPagerCtrl) {
        // Initialisation runs first so the styling calls below override any defaults it sets.
        tabViewPagerCtrl.initWithTextColor(activity,Color.parseColor("#999999"));
        tabViewPagerCtrl.setRootBgColor(Color.TRANSPARENT);
        tabViewPagerCtrl.setTabColor(Color.parseColor("#ffac38"));
        tabViewPagerCtrl.setHighTxtColor(Color.parseColor("#f59425"));
        tabViewPagerCtrl.setTextColor(Color.parseColor("#999999"));
        tabViewPagerCtrl.setTitleBgExceptLine(Color.WHITE);
        tabViewPagerCtrl.setDivierBg(activity.getResources().getColor(R.color.divider_gray_1));
        tabViewPagerCtrl.hideTopDivider();
        tabViewPagerCtrl.getDividerView().getLayoutParams().height
                = FSScreen.dip2px(tabViewPagerCtrl.getContext(), 0.5f);
        ((LinearLayout.LayoutParams) tabViewPagerCtrl.getImage().getLayoutParams()).topMargin
                = FSScreen.dip2px(tabViewPagerCtrl.getContext(), 2.0f) * -1;
    }
}
