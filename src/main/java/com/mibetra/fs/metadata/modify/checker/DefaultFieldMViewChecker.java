/*
 * Base checker whose only rule fails a required field with empty content, and only when emptiness
 * checking is requested; subclasses add their own rules and then delegate here.
 */
package com.mibetra.fs.metadata.modify.checker;

/**
 * 默认的检查器
 */

public class DefaultFieldMViewChecker implements IFieldContentChecker {

    /**
     * Not cleared on a pass, so it may still hold an earlier failure's text.
     */
    protected String errorMessage;

    @Override
    public boolean check(Object contentTag) {
        // With a null context, every checker shown here passes.
        return check(contentTag, null);
    }

    public boolean check(Object contentTag, IFieldCheckerContext context) {
        // Passes false for emptiness checking, so the required rule never fires through this path.
        return checkField(contentTag, context, false);
    }

    @Override
    public CharSequence getMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    /**
     * 默认的检查必须不为空
     */
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        if (context != null && flagNeedCheckEmpty && context.getField() != null && context.getField().isRequired() && context
                .isEmpty()) {
            errorMessage = context.getField().getLabel() + " 未填写";
            return false;
        }
        return true;
    }
}
