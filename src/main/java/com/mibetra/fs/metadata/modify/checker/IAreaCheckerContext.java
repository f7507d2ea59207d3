/*
 * Check context for area fields; it also supplies the AreaGroupField whose sub-fields AreaChecker
 * validates.
 */
package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;

/**
 * 地域控件对应的上下文检查器
 */

public interface IAreaCheckerContext extends IFieldCheckerContext {
    AreaGroupField getAreaField();
}
