/*
 * A plain text field row. All behaviour comes from the base field view; this class only supplies
 * the item_model_list_text layout.
 */
package com.mibetra.fs.metadata.list.modelviews.field;

import android.content.Context;

import com.mibetra.fs.metadata.R;

public class ListItemTextFieldMView extends AbsListItemFieldView {

    public ListItemTextFieldMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_model_list_text;
    }
}
