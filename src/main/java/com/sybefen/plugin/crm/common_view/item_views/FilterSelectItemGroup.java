/*
 * Stacks FilterSelectItemView items vertically and selects them by their text. Clicking an item
 * selects every item with the same content text, deselects the rest and asks each one to notify
 * its callback. The item list comes either from child views collected after XML inflation or from
 * setSelectItemList. Either way, bindClickListeners then wires the clicks.
 */
package com.sybefen.plugin.crm.common_view.item_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectItemGroup extends LinearLayout {

    /**
     * Only views in this list get click listeners and take part in selection; other children are
     * ignored.
     */
    List<FilterSelectItemView> itemViews = new ArrayList<FilterSelectItemView>();

    public FilterSelectItemGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FilterSelectItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is deferred with post because children declared in XML are added after the
        // constructor returns. The context-only constructor does no such collection.
        post(new Runnable() {

            @Override
            public void run() {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (getChildAt(i) instanceof FilterSelectItemView) {
                        itemViews.add((FilterSelectItemView) getChildAt(i));
                    }
                }
                bindClickListeners();
            }
        });
    }

    public void setSelectItemList(List<FilterSelectItemView> viewList) {
        // A null list becomes an empty one, which leaves the group with no children.
        if (null == viewList) {
            viewList = new ArrayList<FilterSelectItemView>();
        }
        // The caller's list object itself is kept, so later changes the caller makes to it affect
        // selection.
        this.itemViews = viewList;
        removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            addView(itemViews.get(i));
        }
        bindClickListeners();
    }

    /**
     * Replaces any earlier click listener on each item with one that selects that item and
     * notifies.
     */
    final void bindClickListeners() {
        for (int i = 0; i < itemViews.size(); i++) {
            final FilterSelectItemView view = itemViews.get(i);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectItem(view, true);

                }
            });

        }
    }

    public void selectItem(FilterSelectItemView view, boolean notifyChange) {
        for (int i = 0; i < itemViews.size(); i++) {
            // Matching is by text, not identity, so the passed view need not belong to this group.
            if (itemViews.get(i).getContentText().equals(view.getContentText())) {
                itemViews.get(i).select(notifyChange);
            } else {
                itemViews.get(i).deselect(notifyChange);
            }
        }
    }

    /**
     * Each item is asked to notify, but only items that were selected change state, so only they
     * fire callbacks.
     */
    public void clearSelection() {
        for (FilterSelectItemView view : itemViews) {
            view.deselect(true);
        }
    }

}
