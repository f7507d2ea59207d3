/*
 * Field context adding the describe and record in which QuoteConverter looks up the quoted field.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

public interface IQuoteFieldContext extends IFieldContext {
    ObjectDescribe getObjectDescribe();

    ObjectData getObjectData();
}
