/*
 * The context AreaConverter casts its field context to, giving the area group field with its
 * sub-field names and the record whose values it reads.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;

public interface IAreaFieldContext extends IFieldContext {
    AreaGroupField getAreaField();

    ObjectData getObjectData();
}
