/*
 * Adds a tappable select area, from a layout that contains one, to the default/empty/not-empty
 * filter row. A tap calls onSelectClick, which subclasses override to open a chooser.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.content.Context;
import android.view.View;

import com.mibetra.fs.metadata.R;

public abstract class AbsEmptySelectFilterModel extends EmptyFilterModel {

    public AbsEmptySelectFilterModel(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectClick();
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_filter_empty_with_select;
    }

    protected void onSelectClick() {
        // Sets the field directly instead of calling setMode, so the icons are not redrawn here.
        mode = 3;
    }
}
