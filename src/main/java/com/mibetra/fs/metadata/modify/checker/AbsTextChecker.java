/*
 * Rejects non-empty text longer than the TextField's maxLength, then runs the required-value
 * check.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.beans.fields.TextField;

/**
 * 文本框验证器
 */

public class AbsTextChecker extends DefaultFieldMViewChecker {
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        if (context != null && !context.isEmpty() && context.getField() != null) {
            String text = (String) contentTag;
            TextField field = context.getField().to(TextField.class);
            // contentTag must be a String; length counts UTF-16 units, and text exactly at the
            // limit passes.
            if (text.length() > field.getMaxLength()) {
                errorMessage = field.getLabel() + " 文本长度不能超过" + field.getMaxLength();
                return false;
            }
        }
        return super.checkField(contentTag, context, flagNeedCheckEmpty);
    }
}
