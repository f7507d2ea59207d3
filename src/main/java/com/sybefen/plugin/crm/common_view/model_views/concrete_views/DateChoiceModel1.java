/*
 * A date-choice field with its own layout; onCreateView keeps a reference to the divider inside
 * it.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;

public class DateChoiceModel1 extends DateChoiceModel {
    private View divider;

    public DateChoiceModel1(Context context) {
        super(context);
    }

    /**
     * Supplies the layout the base class inflates. onCreateView then looks up R.id.divider in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_date_choice_model1;
    }

    @Override
    public View onCreateView(Context context) {
        View convertView = super.onCreateView(context);
        divider = convertView.findViewById(R.id.divider);
        return convertView;
    }
}
