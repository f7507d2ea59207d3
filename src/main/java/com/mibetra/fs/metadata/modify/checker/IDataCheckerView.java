/*
 * View side of a checker: it takes a checker, runs a check with a function-permission flag, and
 * reports the message and pass state.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.modify.IDataChecker;

/**
 * 检查器接口View
 */

public interface IDataCheckerView<T extends IDataChecker> {
    public void setChecker(T checker);
    public boolean check(boolean flagCheckFuntionPermission);
    public String getErrorMessage();
    public boolean isPassed();
}
