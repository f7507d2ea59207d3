/*
 * Shows a numeric range filter made of a minimum field and a maximum field, and encodes the pair
 * as one string with "#" between the two ends. limitedInput sets the input rules: false gives
 * integer input capped at 10 characters, and true gives money input with at most 10 integer
 * digits.
 */
package com.sybefen.plugin.crm.filter.modelviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

/**
 * desc: 用来展示一个区间
 */

public class NumIntervalModel extends CrmModelView {

    private TextView titleMin,
            maxLabel;

    private EditText minEdit,
            maxEdit;

    private boolean limitedInput = false;

    public NumIntervalModel(Context context, boolean limitedInput) {
        super(context);
        setLimitedInput(limitedInput);
    }

    public void setLimitedInput(boolean limitedInput) {
        this.limitedInput = limitedInput;

        if (!this.limitedInput) {
            EditInputUtils.setIntegerInput(minEdit);
            EditInputUtils.setIntegerInput(maxEdit);
            EditInputUtils.setMaxLength(minEdit, 10);
            EditInputUtils.setMaxLength(maxEdit, 10);
        }else{
            EditInputUtils.useMoneyInput(minEdit);
            EditInputUtils.useMoneyInput(maxEdit);
            EditInputUtils.setMaxIntegerDigits(minEdit, 10);
            EditInputUtils.setMaxIntegerDigits(maxEdit, 10);
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setHint(String hint) {
        // The same hint goes into both fields.
        minEdit.setHint(hint);
        maxEdit.setHint(hint);
    }

    public View onCreateView(Context context) {
        View y = LayoutInflater.from(mContext).inflate(R.layout.item_crm_filter_view_interval, null);

        titleMin = (TextView) y.findViewById(R.id.crm_filter_views_title1);
        maxLabel = (TextView) y.findViewById(R.id.crm_filter_views_title2);
        titleMin.setText("最小");
        maxLabel.setText("最大");

        minEdit = (EditText) y.findViewById(R.id.crm_filter_views_content1);
        maxEdit = (EditText) y.findViewById(R.id.crm_filter_views_content2);

        return y;
    }

    @Override
    public boolean isEmpty() {
        // Whitespace-only entries count as empty. The range is empty only when both ends are.
        return TextUtils.isEmpty(minEdit.getText().toString().trim()) && TextUtils.isEmpty(maxEdit.getText().toString().trim());
    }

    @Override
    public void reset() {
        minEdit.setText(null);
        maxEdit.setText(null);
    }

    /**
     * The trimmed ends are joined with "#", and a missing side is left blank. For example, min
     * "10" with max "" gives "10#", min "" with max "50" gives "#50", both blank gives "#", and
     * both set gives "10#50".
     */
    public String getIntervalValue() {
        String minText = minEdit.getText().toString().trim();
        String maxText = maxEdit.getText().toString().trim();

        if (TextUtils.isEmpty(minText)) {
            return "#" + maxText;
        } else if (TextUtils.isEmpty(maxText)) {
            return minText + "#";
        } else {
            return minText + "#" + maxText;
        }
    }

    public EditText getMinInput() {
        return minEdit;
    }

    public EditText getMaxInput() {
        return maxEdit;
    }

}
