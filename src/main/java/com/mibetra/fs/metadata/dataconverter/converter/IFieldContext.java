/*
 * Supplies the field definition that a content converter formats values for.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.fields.Field;

public interface IFieldContext {
    Field getField();
}
