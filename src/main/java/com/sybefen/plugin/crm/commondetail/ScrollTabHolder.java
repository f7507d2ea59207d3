/*
 * Callbacks for adjusting a scroll offset and for forwarding list scroll events together with a
 * pager position.
 */
package com.sybefen.plugin.crm.commondetail;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void adjustScroll(int offset);

    void onScroll(AbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount, int pagerPosition);
}
