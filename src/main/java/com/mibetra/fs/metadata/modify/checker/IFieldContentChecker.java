/*
 * Checks a field's content given the field context, and whether required-but-empty content should
 * fail.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.modify.IDataChecker;

/**
 * 控件检查器
 */

public interface IFieldContentChecker extends IDataChecker<Object> {
    boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty);
}
