/*
 * Requires text for a required "other" option in a single choice, then runs the required-value
 * check.
 */
package com.mibetra.fs.metadata.modify.checker;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.Option;

import java.util.List;

/**
 * 单选的检查器
 */

public class SingleChoiceChecker extends DefaultFieldMViewChecker {
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        if (context != null && !context.isEmpty() && context.getField() != null) {
            // contentTag must be a two-item list of the chosen Option and its typed text; other
            // shapes skip this rule.
            if (contentTag != null && contentTag instanceof List) {
                List rawList = (List) contentTag;
                if (rawList.size() == 2) {
                    Option option = (Option) rawList.get(0);
                    String label = (String) rawList.get(1);
                    // Fails only when all three hold: an other option, required, and empty text,
                    // where null counts as empty.
                    if (option.isOtherOption() && option.isRequired() && TextUtils.isEmpty(label)) {
                        errorMessage = "请输入 " + context.getField().getLabel() + " " + option.getLabel() + "选项的内容";
                        return false;
                    }
                }
            }
        }
        return super.checkField(contentTag, context, flagNeedCheckEmpty);
    }
}
