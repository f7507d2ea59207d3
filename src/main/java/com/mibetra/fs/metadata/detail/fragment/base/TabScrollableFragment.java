/*
 * Hosts a subclass's content view inside a ScrollView and exposes that scroll view to a host that
 * coordinates scrolling through IDetailScrollFragment. onCreateView builds the layout once and
 * then reports the measured height to the activity when it implements IScrollParent.
 * canScrollVertically and onFlingOver forward the host's queries and flings to the same scroll
 * view.
 */
package com.mibetra.fs.metadata.detail.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.commonviews.IScrollParent;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.sybefen.cmviews.custom_fragment.TabFragment;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;

public abstract class TabScrollableFragment extends TabFragment implements IDetailScrollFragment {

    protected ScrollView scrollView;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_scroll_frag, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        View contentView = createContentView(inflater, container, savedInstanceState);
        contentView.setPadding(0, 0, 0, FSScreen.dip2px(12.0f));
        scrollView.addView(contentView);
        updateListHeight();
        return rootView;
    }

    /**
     * 供子类重写去创建主体的view
     */
    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                           @Nullable Bundle savedInstanceState);

    @Override
    public boolean canScrollVertically(int direction) {
        // An inactive tab reports that it cannot scroll, leaving the gesture to the parent.
        if (!isActive()) {
            return false;
        }
        return scrollView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (scrollView != null) {
            // y is passed on as fling velocity; duration is not used here.
            scrollView.fling(y);
        }
    }

    public void updateListHeight() {
        if (activity instanceof IScrollParent) {
            if (scrollView != null) {
                // The second element of measureView's result is taken as the height.
                int height = ModelViewUtils.measureView(scrollView)[1];
                ((IScrollParent) activity).addListViewHeights(height);
            }
        }
    }

}
