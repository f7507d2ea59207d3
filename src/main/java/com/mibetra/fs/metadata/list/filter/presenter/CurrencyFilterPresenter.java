/*
 * Applies the numeric range filter to currency fields and adds currency input rules to both bound
 * boxes.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.widget.EditText;

import com.afollestad.materialdialogs.BalanceTextWatcher;
import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.fields.CurrencyField;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.sybefen.fscommon.inputformat.ForbidCharInputFilter;

import java.util.Collections;

public class CurrencyFilterPresenter extends BaseNumFilterPresenter {
    @Override
    public boolean accept(Object data) {
        return isSupported((FilterViewArg) data);
    }

    public boolean isSupported(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.CURRENCY.key.equals(arg.field.getType());
    }

    @Override
    protected void setupEditText(EditText editText, Field field) {
        super.setupEditText(editText, field);
        // Converts the generic field so its length and decimal places can be read.
        CurrencyField f = field.to(CurrencyField.class);
        EditInputUtils.setMaxIntegerDigits(editText, f.getLength());
        EditInputUtils.setOptionalSignedDecimalInput(editText, f.getDecimalPlaces(), true);
        EditInputUtils.addFilter(editText, new ForbidCharInputFilter(Collections.singletonList("+")));
        editText.addTextChangedListener(new BalanceTextWatcher(editText));
    }
}
