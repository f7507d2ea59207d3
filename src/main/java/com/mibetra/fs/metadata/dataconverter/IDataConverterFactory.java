/*
 * Maps a key to its converter; DefaultContentDataConverterFac keys by FormField.
 */
package com.mibetra.fs.metadata.dataconverter;

public interface IDataConverterFactory<Converter extends IDataConverter, Key> {
    Converter getConverter(Key key);
}
