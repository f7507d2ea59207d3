/*
 * Text field view for a related-list item that uses its own layout and shows its title in bold.
 */
package com.mibetra.fs.metadata.detail.relatedlist.modelviews;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.list.modelviews.field.AbsListItemFieldView;

public class RelatedTextMView extends AbsListItemFieldView {

    public RelatedTextMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_relatedlist_item_model_text;
    }

    @Override
    protected View onCreateView(Context context) {
        View rootView = super.onCreateView(context);
        // The bold typeface goes on the inherited titleView only after the superclass has built
        // and returned the root view.
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return rootView;
    }
}
