/*
 * Lets a holder set and read a converter of any IDataConverter subtype.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.dataconverter.IDataConverter;

public interface IConverterView<Converter extends IDataConverter> {
    void setConverter(Converter converter);

    Converter getConverter();
}
