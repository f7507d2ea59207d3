package com.mibetra.fs.metadata.dataconverter;

import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;

/**
 * Description : FormField-convert-IFieldContentConverter
 */
public interface IDataContentConverterFac extends IDataConverterFactory<IFieldContentConverter, FormField> {
}
