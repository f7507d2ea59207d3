/*
 * Builds a two-field minimum/maximum input row for a filter and joins the two trimmed entries into
 * one "#"-separated string. setRangeMode sets the input rules on both fields: either whole numbers
 * limited to ten characters, or money-style input limited to ten integer digits. inflateView
 * creates the row and binds the two fields only when no recycled view is passed in. The methods
 * that read or change the fields therefore depend on this instance having inflated its own view.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;

public class NumIntervalModel extends ModelView {
    private EditText minEdit;
    private EditText maxEdit;
    private TextView minLabel;
    private TextView maxLabel;
    /**
     * False selects plain integer input and true selects money input. The value is applied through
     * setRangeMode.
     */
    private boolean rangeMode = false;

    public NumIntervalModel(Context context, boolean leaseRange) {
        super(context);
        setRangeMode(leaseRange);
    }

    /**
     * Applies the rules to the EditText references currently held. Integer input also gets a
     * ten-character limit, while money input limits the digits before the decimal point to ten.
     */
    public void setRangeMode(boolean leaseRange) {
        this.rangeMode = leaseRange;
        if (!rangeMode) {
            EditInputUtils.setIntegerInput(minEdit);
            EditInputUtils.setIntegerInput(maxEdit);
            EditInputUtils.setMaxLength(minEdit, 10);
            EditInputUtils.setMaxLength(maxEdit, 10);
            return;
        }
        EditInputUtils.useMoneyInput(minEdit);
        EditInputUtils.useMoneyInput(maxEdit);
        EditInputUtils.setMaxIntegerDigits(minEdit, 10);
        EditInputUtils.setMaxIntegerDigits(maxEdit, 10);
    }

    @Override
    public View inflateView(View convertView) {
        View contentView = convertView;
        // Only a fresh inflation looks up and labels the fields. A recycled convertView is
        // returned unchanged, and the field references stay those from the earlier inflation.
        if (convertView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_crm_filter_view_interval, null);
            minLabel = (TextView) contentView.findViewById(R.id.crm_filter_views_title1);
            maxLabel = (TextView) contentView.findViewById(R.id.crm_filter_views_title2);
            minLabel.setText("最小");
            maxLabel.setText("最大");
            minEdit = (EditText) contentView.findViewById(R.id.crm_filter_views_content1);
            maxEdit = (EditText) contentView.findViewById(R.id.crm_filter_views_content2);
        }
        return contentView;
    }

    @Override
    public void setHint(String hint) {
    }

    @Override
    public void setSubtitle(String subtitle) {
        // The subtitle becomes the hint of both fields. setHint above does nothing for this model.
        minEdit.setHint(subtitle);
        maxEdit.setHint(subtitle);
    }

    @Override
    public boolean isEmpty() {
        // The row counts as empty only when both trimmed fields are blank, so a single bound is
        // enough to make the filter non-empty.
        return TextUtils.isEmpty(minEdit.getText().toString().trim()) &&
                TextUtils.isEmpty(maxEdit.getText().toString().trim());
    }

    public String getValue() {
        String min = minEdit.getText().toString().trim();
        String max = maxEdit.getText().toString().trim();
        // An open bound is left blank on its side of the separator. For example, min "5" with max
        // "" gives "5#", min "" with max "20" gives "#20", and both set give "5#20". Two empty
        // fields give "#".
        if (TextUtils.isEmpty(min)) {
            return "#" + max;
        } else if (TextUtils.isEmpty(max)) {
            return min + "#";
        } else {
            return min + "#" + max;
        }
    }

    /**
     * Lets callers read or prefill the field directly.
     */
    public EditText getMinEdit() {
        return minEdit;
    }

    public EditText getMaxEdit() {
        return maxEdit;
    }
}
