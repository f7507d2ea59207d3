/*
 * Rejects a non-empty attachment count above the FileAttachmentField's limit, then runs the
 * required-value check.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.beans.fields.FileAttachmentField;

/**
 * 附件检查器
 */

public class AttachChecker extends DefaultFieldMViewChecker {
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        if (context != null && !context.isEmpty() && context.getField() != null) {
            // contentTag must be an Integer count; a null tag throws on unboxing, and a count
            // equal to the limit passes.
            int amount = (int) contentTag;
            FileAttachmentField field = context.getField().to(FileAttachmentField.class);
            if (amount > field.getFileAmountLimit()) {
                errorMessage = field.getLabel() + " 最多允许上传 " + field.getFileAmountLimit() + " 个文件";
                return false;
            }
        }
        return super.checkField(contentTag, context, flagNeedCheckEmpty);
    }
}
