/*
 * Shows a CustomFilterView in a popup that spans the full width and wraps its height; callers
 * reach the panel through getFilterView to bind data and add listeners.
 */
package com.mibetra.fs.metadata.list.filter;

import android.content.Context;
import android.view.ViewGroup;

import com.sybefen.cmviews.FSPopWindow;

public class FSFilterPopWindow extends FSPopWindow {
    private CustomFilterView filterView;

    public FSFilterPopWindow(Context context) {
        super(context);
        filterView = new CustomFilterView(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentLayout(filterView);
    }

    public CustomFilterView getFilterView() {
        return filterView;
    }
}
