/*
 * Field context that also carries the data record holding the value being converted.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.ObjectData;

public interface IObjectDataFieldContext extends IFieldContext {
    ObjectData getObjectData();
}
