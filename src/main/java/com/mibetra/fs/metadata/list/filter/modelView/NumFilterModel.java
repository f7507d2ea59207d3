/*
 * Shows a numeric range filter as two decimal inputs, minimum and maximum, and checks what was
 * typed. onCreateView inflates the interval layout, labels the two boxes and sets their keyboards.
 * Every accessor reads the inputs trimmed, and getTexts returns them in min, max order. check
 * validates each non-empty bound after stripping non-numeric characters. On failure it records a
 * message built from the field label that getErrorMessage returns.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.base.BaseFilterModelView;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.metadata.modify.checker.IFieldContentChecker;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

public class NumFilterModel extends BaseFilterModelView implements IDataCheckerView<IFieldContentChecker> {
    /**
     * Both inputs are assigned in onCreateView, so the text accessors and setHint need the view to
     * be created first.
     */
    private EditText minInput;
    private EditText maxInput;
    /**
     * Set only by a failed check and not cleared by a later check that passes. getErrorMessage
     * turns null into "".
     */
    private String errorMessage;


    public NumFilterModel(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_view_interval, null);
        TextView title1 = (TextView) view.findViewById(R.id.crm_filter_views_title1);
        TextView title2 = (TextView) view.findViewById(R.id.crm_filter_views_title2);

        // Labels the two inputs as the minimum and maximum bound.
        title1.setText("最小");
        title2.setText("最大");
        minInput = (EditText) view.findViewById(R.id.crm_filter_views_content1);
        maxInput = (EditText) view.findViewById(R.id.crm_filter_views_content2);
        // Number keyboard with a decimal point, for both bounds.
        minInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return view;
    }

    @Override
    public boolean isEmpty() {
        // The filter counts as empty only when both trimmed bounds are blank. One filled bound
        // makes it non-empty.
        return TextUtils.isEmpty(minInput.getText().toString().trim()) && TextUtils.isEmpty(maxInput.getText().toString().trim());
    }

    public void setHint(String hint) {
        minInput.setHint(hint);
        maxInput.setHint(hint);
    }

    /**
     * A null array is replaced by two nulls, which clears both inputs. A non-null array must have
     * at least two entries. Index 0 is the minimum and index 1 the maximum.
     */
    public void setTexts(String[] texts) {
        if (texts == null) {
            texts = new String[2];
        }
        minInput.setText(TextUtils.isEmpty(texts[0]) ? "" : texts[0]);
        maxInput.setText(TextUtils.isEmpty(texts[1]) ? "" : texts[1]);
    }

    public String[] getTexts() {
        String[] ret = new String[2];
        String min = getMinText();
        String max = getMaxText();
        ret[0] = min;
        ret[1] = max;
        return ret;
    }

    public EditText getMinEditText() {
        return minInput;
    }

    public EditText getMaxEditText() {
        return maxInput;
    }

    /**
     * Returns null when no FilterViewArg has been set through setArg.
     */
    public Field getField() {
        FilterViewArg arg = (FilterViewArg) getArg();
        return arg != null ? arg.field : null;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    /**
     * Left empty: the given checker is ignored, and check applies its own number rules.
     */
    @Override
    public void setChecker(IFieldContentChecker checker) {

    }

    public String getMinText() {
        return minInput.getText().toString().trim();
    }

    public String getMaxText() {
        return maxInput.getText().toString().trim();
    }

    @Override
    public boolean isPassed() {
        // Validates the same way as check(false).
        return check(false);
    }

    @Override
    public boolean check(boolean isShowMessage) {
        // A blank bound always passes. The minimum is checked first, so when both bounds are
        // invalid only the minimum's message is recorded. For example, a min of "abc" fails only
        // if stripNonNumeric leaves something isDecimal rejects.
        if (!TextUtils.isEmpty(getMinText()) && !MetaDataUtils.isDecimal(MetaDataUtils.stripNonNumeric(getMinText()))) {
            // getField must not be null here, so an arg with a field has to be set before any
            // non-blank bound is checked.
            errorMessage = getField().getLabel() + " 最小值数字格式错误";
            return false;
        }
        if (!TextUtils.isEmpty(getMaxText()) && !MetaDataUtils.isDecimal(MetaDataUtils.stripNonNumeric(getMaxText()))) {
            errorMessage = getField().getLabel() + " 最大值数字格式错误";
            return false;
        }
        return true;
    }

}
