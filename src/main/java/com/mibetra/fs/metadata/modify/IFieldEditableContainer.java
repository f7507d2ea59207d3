/*
 * Lets a container switch its fields between editable and not editable with one call.
 */
package com.mibetra.fs.metadata.modify;

public interface IFieldEditableContainer {
    void setEditable(boolean editable);
}
