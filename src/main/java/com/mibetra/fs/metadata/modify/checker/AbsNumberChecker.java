/*
 * Checks numeric text against a NumberField's limits on integer digits, decimal digits and total
 * digits, then falls back to the required-value check. These rules run only when the context has a
 * field and reports non-empty content. The first rule that fails sets the message and returns
 * false.
 */
package com.mibetra.fs.metadata.modify.checker;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.NumberField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

/**
 * 数字检查器
 */

public class AbsNumberChecker extends DefaultFieldMViewChecker {
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        if (context != null && !context.isEmpty() && context.getField() != null) {
            // contentTag must be a String here; another type throws ClassCastException.
            String text = (String) contentTag;
            String pureNumber = MetaDataUtils.stripNonNumeric(text);
            if (!MetaDataUtils.isDecimal(pureNumber)) {
                errorMessage = context.getField().getLabel() + " 数字格式错误";
                return false;
            }
            // The lengths below are measured on the text returned by filterNumeric, not on the raw
            // input.
            text = MetaDataUtils.filterNumeric(text, false);
            NumberField field = context.getField().to(NumberField.class);
            if (field.getLength() < getIntegerLength(text)) {
                errorMessage = field.getLabel() + " 整数长度不能超过 " + field.getLength() + " 位";
                return false;
            }
            if (field.getDecimalPlaces() < getDecimalLength(text)) {
                errorMessage = field.getLabel() + " 小数长度不能超过 " + field.getDecimalPlaces() + " 位";
                return false;
            }

            // Example: "123.45" has 3 integer digits and 2 decimals; it then becomes "12345",
            // whose 5 digits are compared with getMaxLength.
            text = text.replace(".", "");
            if (field.getMaxLength() < text.length()) {
                errorMessage = field.getLabel() + " 数字长度不能超过 " + field.getMaxLength() + " 位";
                return false;
            }
        }
        return super.checkField(contentTag, context, flagNeedCheckEmpty);
    }

    /**
     * 计算整数位的长度
     */
    private int getIntegerLength(String text) {
        // Counts the characters before the first point, or the whole length when there is no
        // point; empty or null gives 0.
        int len = 0;
        if (!TextUtils.isEmpty(text)) {
            int pointPos = text.indexOf(".");
            if (-1 == pointPos) {
                len = text.length();
            } else {
                len = pointPos;
            }
        }
        return len;
    }

    /**
     * 返回小数位的长度
     */
    private int getDecimalLength(String text) {
        int len = 0;
        if (!TextUtils.isEmpty(text)) {
            int pointPos = text.indexOf(".");
            if (-1 == pointPos) {
                //返回0
            } else {
                // Characters after the first point; "12." gives 0.
                len = text.length() - pointPos - 1;
            }
        }
        return len;
    }
}
