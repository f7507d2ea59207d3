/*
 * Rejects a non-empty image count above the ImageField's limit, then runs the required-value
 * check; contentTag must be an Integer.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.beans.fields.ImageField;

/**
 * 图片检查器
 */

public class MultiPicChecker extends DefaultFieldMViewChecker {
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        if (context != null && !context.isEmpty() && context.getField() != null) {
            int amount = (int) contentTag;
            ImageField field = context.getField().to(ImageField.class);
            if (amount > field.getFileAmountLimit()) {
                errorMessage = field.getLabel() + " 最多允许上传 " + field.getFileAmountLimit() + " 张图片";
                return false;
            }
        }
        return super.checkField(contentTag, context, flagNeedCheckEmpty);
    }
}
