/*
 * A TextModel variant that supplies its own layout, item_crm_model_text1, through the
 * inflateLayout hook; everything else is inherited.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;

public class TextModel1 extends TextModel {
    public TextModel1(Context context) {
        super(context);
    }

    @Override
    protected View inflateLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_text1, null);
    }
}
