/*
 * XListFragment variant that inflates its own layout and returns the list as a
 * StickyListHeadersListView. setAdapter accepts only StickyListHeadersAdapter instances and throws
 * otherwise.
 */
package com.sybefen.cmviews.custom_fragment;

import android.widget.ListAdapter;

import com.sybefen.cmviews.R;
import com.sybefen.cmviews.sticky_listview.StickyListHeadersAdapter;
import com.sybefen.cmviews.sticky_listview.StickyListHeadersListView;
import com.sybefen.cmviews.xlistview.XListView;

public abstract class StickyListHeadersListFrag extends XListFragment {

    @Override
    public XListView getListView() {
        // Routes the base getListView through the cast, so callers get the sticky list type.
        return getStickyListView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_stick_headers_xlist_frag;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyListHeadersAdapter) {
            super.setAdapter(adapter);
        } else {
            // Also thrown for null, since instanceof is false for null.
            throw new RuntimeException("adapter must instance StickyListHeadersAdapter");
        }
    }

    public StickyListHeadersListView getStickyListView() {
        // The cast expects the layout's x_list view to be a StickyListHeadersListView; returns
        // null before onCreateView.
        return super.getListView() == null ? null: (StickyListHeadersListView)super.getListView();
    }

    @Override
    protected void onListReady() {
        super.onListReady();
    }

}
