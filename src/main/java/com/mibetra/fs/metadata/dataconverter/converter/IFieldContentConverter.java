/*
 * Converter from any field value to display text, given the field context.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.dataconverter.IDataConverter;

public interface IFieldContentConverter extends IDataConverter<Object, String, IFieldContext> {

}
