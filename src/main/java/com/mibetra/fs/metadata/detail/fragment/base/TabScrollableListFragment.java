/*
 * Builds in code the view tree a list fragment expects: a hidden progress frame, and a list frame
 * holding an empty-text view and the ListView, stacked in one FrameLayout. Through
 * IDetailScrollFragment, a parent can ask whether the list can scroll and can hand it leftover
 * fling distance. addScreenHeightToParent reports a height to an IScrollParent activity.
 */
package com.mibetra.fs.metadata.detail.fragment.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.progress.CircularProgressDrawable;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.commonviews.IScrollParent;
import com.sybefen.cmviews.R;
import com.sybefen.cmviews.custom_fragment.TabListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;

public class TabScrollableListFragment extends TabListFragment implements IDetailScrollFragment {
    protected NoContentView emptyView;
    /**
     * Placeholder text for emptyView, set once when the view is built.
     */
    protected final String emptyText = "暂无数据";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();

        FrameLayout root = new FrameLayout(context);

        LinearLayout pframe = new LinearLayout(context);
        // ListFragment finds the progress and list containers by its own ids (setListShown needs them).
        pframe.setId(0x00ff0002);
        pframe.setOrientation(LinearLayout.VERTICAL);
        // Starts hidden, so the list frame is what shows first.
        pframe.setVisibility(View.GONE);
        pframe.setGravity(Gravity.CENTER);

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progress.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The custom circular drawable is applied only from API 14 on; older devices keep the
            // default spinner.
            progress.setIndeterminateDrawable(new CircularProgressDrawable(Color.parseColor("#5196f0"), FSScreen.dip2px(3.0f)));
        }
        pframe.addView(progress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout lframe = new FrameLayout(context);
        // Second container id, looked up the same way as the progress frame's.
        lframe.setId(0x00ff0003);

        emptyView = new NoContentView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(emptyText);
        lframe.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden at creation; nothing in this class makes it visible.
        emptyView.setVisibility(View.GONE);

        ListView lv = new ListView(getActivity());
        // ListFragment resolves its list through android.R.id.list, so getListView depends on this
        // id.
        lv.setId(android.R.id.list);
        //add自定义属性
        lv.setDrawSelectorOnTop(false);
        lv.setDividerHeight(1);
        lv.setDivider(null);
        // A transparent selector hides the pressed highlight on items.
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lframe.addView(lv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(lframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return root;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The null check makes a missing list report no scrolling instead of failing.
        return getListView() != null && getListView().canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (getListView() != null) {
            // Unlike the scroll version, y here is a distance in pixels, scrolled over duration
            // milliseconds narrowed to int.
            getListView().smoothScrollBy(y, (int) duration);
        }
    }

    protected void addScreenHeightToParent() {
        if (getActivity() instanceof IScrollParent) {
            // The full screen height is reported instead of a measured list height, so the value
            // does not depend on how many rows the list has.
            int h = FSScreen.getScreenHeight();
            ((IScrollParent) getActivity()).addListViewHeights(h);
        }
    }
}
