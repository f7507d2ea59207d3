/*
 * The same date field as DateChoiceModel with a different layout; it also captures that layout's
 * divider view after the parent has built the view.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.R;

public class DateChoiceModel1 extends DateChoiceModel {
    private View dividerView;

    public DateChoiceModel1(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_date_choice_model1;
    }

    @Override
    public View onCreateView(Context context) {
        View view = super.onCreateView(context);
        dividerView = view.findViewById(R.id.divider);
        return view;
    }
}
