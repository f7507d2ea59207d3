/*
 * Read-only info row for a count field whose shown text is reduced to a numeric-only value for
 * submission.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.HashMap;
import java.util.Map;

public class CountMView extends AbsEditableItemMView {

    public CountMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.meta_item_info_view;
    }

    @Override
    public String getContentText() {
        // Removes every "--" run, so a placeholder "--" reads as empty text and "---5" becomes
        // "-5".
        return super.getContentText().replace("--","");
    }

    @NonNull
    public Map<String, Object> toMap() {
        Map<String, Object> ret = new HashMap<>();
        if (!isEmpty()) {
            // Empty fields are left out of the map entirely.
            ret.put(getFormField().getFieldName(), MetaDataUtils.stripNonNumeric(getContentText()));
        }
        return ret;
    }
}
