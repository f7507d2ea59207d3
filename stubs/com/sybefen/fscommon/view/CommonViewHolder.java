// Replaces the maker's fscommon CommonViewHolder: finds a row's child views once and keeps them on the row.
package com.sybefen.fscommon.view;

import android.util.SparseArray;
import android.view.View;

public class CommonViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
