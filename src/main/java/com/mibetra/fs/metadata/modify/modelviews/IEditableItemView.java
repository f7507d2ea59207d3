/*
 * Adds required, disabled and value access to the form item contract for editable fields.
 */
package com.mibetra.fs.metadata.modify.modelviews;

/**
 * 字段编辑框的公共接口
 */

public interface IEditableItemView extends IFormItemView {

    void setRequired(boolean required);

    void setDisabled(boolean disabled);

    Object getValue();
}
