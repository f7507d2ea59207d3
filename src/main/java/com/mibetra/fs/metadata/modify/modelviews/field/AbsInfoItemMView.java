/*
 * Base for read-only display cells: an item view with the info-item marker interface and nothing
 * more.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;

import com.mibetra.fs.metadata.modify.modelviews.IInfoItemView;

public abstract class AbsInfoItemMView extends AbsItemMView implements IInfoItemView {
    public AbsInfoItemMView(Context context) {
        super(context);
    }
}
