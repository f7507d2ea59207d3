/*
 * Fixes the checker factory's key to FormField and its result to IFieldContentChecker, as
 * DefaultDataCheckerFactory implements it.
 */
package com.mibetra.fs.metadata.modify;

import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.checker.IFieldContentChecker;

public interface IFieldContentCheckerFac extends IDataCheckerFactory<IFieldContentChecker, FormField> {
}
