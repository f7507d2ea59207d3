package com.mibetra.fs.metadata.dataconverter;

/**
 * Description : Data convert one type to another type.
 */
public interface IDataConverter<Before, After, Target> {
    /**
     * target is the context the conversion needs, for example an IFieldContext.
     */
    After convert(Before before, Target target);
}
