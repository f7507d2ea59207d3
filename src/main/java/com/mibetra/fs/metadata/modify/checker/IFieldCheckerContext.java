/*
 * Field context that also reports whether the content is empty; the format checkers here apply
 * their rules only when it is not.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.dataconverter.converter.IFieldContext;

/**
 * 检查器中对应的上下文数据
 */

public interface IFieldCheckerContext extends IFieldContext {
    public boolean isEmpty();
}
