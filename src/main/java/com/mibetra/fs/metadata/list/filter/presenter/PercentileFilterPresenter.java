/*
 * Sets up the numeric filter input for percentile fields, adding a signed decimal keyboard, input
 * filters and a percent-sign suffix watcher on top of the base numeric edit text.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.text.InputType;
import android.widget.EditText;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.sybefen.fscommon.inputformat.ForbidCharInputFilter;
import com.sybefen.fscommon.inputformat.MaxLenInputFilter;
import com.sybefen.fscommon.inputformat.SuffixTextWatcher;

import java.util.Arrays;
import java.util.Collections;

public class PercentileFilterPresenter extends BaseNumFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isPercentileType((FilterViewArg) src);
    }

    public boolean isPercentileType(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.PERCENTILE.key.equals(arg.field.getType());
    }

    @Override
    protected void setupEditText(EditText editText, Field field) {
        super.setupEditText(editText, field);
        // Replaces whatever input type the base setup set with a signed decimal number keyboard.
        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        // The length filter is built with a limit of 16 and the percent sign, dot, plus and minus
        // characters; the next filter is given '+', and the watcher added last is given '%' as its
        // suffix, all after the base setup so they add to it.
        EditInputUtils.addFilter(editText, new MaxLenInputFilter(16, Arrays.asList("%", ".", "+", "-")));
        EditInputUtils.addFilter(editText, new ForbidCharInputFilter(Collections.singletonList("+")));
        editText.addTextChangedListener(new SuffixTextWatcher(editText, "%"));
    }
}
