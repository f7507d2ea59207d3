/*
 * A strip of text tabs built on BaseTabLayout: addTab creates a centered, 14dp, grey
 * SizeControlTextView as wide as its text and as tall as the strip, and hands it to the base
 * addTab. On selection the text colors are switched so the newly selected tab carries the
 * highlight color.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.sizectrlviews.SizeControlTextView;

public class TabLayout extends BaseTabLayout<TextView> {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the base first, then greys the tab at previousIndex and highlights the one at
     * selectedIndex, using the same grey that addTab gives new tabs.
     */
    @Override
    protected void onTabSelected(TextView view, int position) {
        super.onTabSelected(view, position);


        //改变颜色
        tabs.get(previousIndex).setTextColor(Color.parseColor("#999999"));
        tabs.get(selectedIndex).setTextColor(Color.parseColor("#ffac38"));

    }

    public void addTab(String text) {
        SizeControlTextView tabView = new SizeControlTextView(getContext());
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabView.setLayoutParams(lp);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tabView.setTextColor(Color.parseColor("#999999"));
        tabView.setGravity(Gravity.CENTER);
        // An empty or null text leaves the tab blank.
        if (!TextUtils.isEmpty(text))
            tabView.setText(text);

        addTab(tabView);
    }

}
