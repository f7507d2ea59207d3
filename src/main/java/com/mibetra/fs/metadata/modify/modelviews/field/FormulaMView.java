/*
 * Read-only info row for a formula field that submits its raw value under the field name.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mibetra.fs.metadata.R;

import java.util.HashMap;
import java.util.Map;

public class FormulaMView extends AbsEditableItemMView {

    public FormulaMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meta_item_info_view;
    }

    @NonNull
    public Map<String, Object> toMap() {
        Map<String, Object> ret = new HashMap<>();
        if (!isEmpty()) {
            // Puts the stored value itself, not the shown text; empty fields are omitted.
            ret.put(getFormField().getFieldName(), value);
        }
        return ret;
    }
}
