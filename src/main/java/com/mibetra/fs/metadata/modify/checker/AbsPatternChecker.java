/*
 * Checks non-empty text against the TextField's regular expression, then runs the required-value
 * check. The match is skipped when no pattern is set.
 */
package com.mibetra.fs.metadata.modify.checker;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.TextField;

/**
 * 正则表达式验证
 */

public class AbsPatternChecker extends DefaultFieldMViewChecker {
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        if (context != null && !context.isEmpty() && context.getField() != null) {
            TextField field = context.getField().to(TextField.class);
            String text = (String) contentTag;
            String pattern = field.getPattern();
            if (!TextUtils.isEmpty(pattern)) {
                if (!matchPattern(text, pattern, field)) {
                    return false;
                }
            }
        }
        return super.checkField(contentTag, context, flagNeedCheckEmpty);
    }

    /**
     * String.matches needs the whole text to match. The message is assigned before matching, so it
     * is set whether or not the match succeeds. Subclasses override this to change the text passed
     * in.
     */
    protected boolean matchPattern(String contentTag, String checkPattern, TextField textField) {
        errorMessage = textField.getLabel() + " 格式不正确";
        return contentTag.matches(checkPattern);
    }
}
