/*
 * List fragment that lets a host detail screen drive its scrolling. It reports whether the list
 * can still scroll, forwards flings to it, and estimates the list's content height for a host
 * BaseDetailAct.
 */
package com.sybefen.plugin.crm.commondetail;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.custom_fragment.TabListFragment;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;

public class BaseScrollFragment extends TabListFragment implements IDetailScrollFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while there is no list.
        return getScrollListView() != null && getScrollListView().canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (getScrollListView() != null) {
            // The fling distance becomes a smooth scroll over the given duration, cast to int.
            getScrollListView().smoothScrollBy(y, (int) duration);
        }

    }

    /**
     * Sums item heights measured without constraints, starting from a 12dp base, and stops adding
     * items once the sum reaches the screen height. Divider heights are then added for count minus
     * one gaps. For example, three 100px items, a 36px base and 2px dividers give 36 + 300 + 4 =
     * 340. Does nothing unless the host is a BaseDetailAct.
     */
    protected void updateListHeight() {
        if (!(activity instanceof BaseDetailAct)) {
            return;
        }
        int totalHeight = FSScreen.dip2px(activity, 12);
        ListView listView = getScrollListView();
        int maxHeight = FSScreen.getScreenHeight();
        if (listView != null && listView.getAdapter() != null) {
            ListAdapter adapter = listView.getAdapter();
            for (int index = 0; index < adapter.getCount(); index++) {
                View listItem = adapter.getView(index, null, listView);
                if (listItem != null) {
                    int listItemHeight = 0;
                    if (listItem instanceof RelativeLayout && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        // on older API levels a RelativeLayout item is wrapped in a LinearLayout before measuring
                        LinearLayout linearLayout = new LinearLayout(activity);
                        linearLayout.addView(listItem);
                        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        listItemHeight = linearLayout.getMeasuredHeight();
                    } else {
                        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        listItemHeight = listItem.getMeasuredHeight();
                    }
                    totalHeight += listItemHeight;
                    if (totalHeight >= maxHeight) {
                        break;
                    }
                }
            }

            int totalDividersHeight = listView.getDividerHeight() * (adapter.getCount() - 1);
            totalHeight += totalDividersHeight;
        }

        ((BaseDetailAct) activity).addListViewHeights(totalHeight);
    }
}
