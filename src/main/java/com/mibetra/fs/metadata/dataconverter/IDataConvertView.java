package com.mibetra.fs.metadata.dataconverter;

import android.content.Context;

/**
 * Description : Something that displays converted data.
 */
public interface IDataConvertView {
    /**
     * convertedData is what the converter produced. The async runner first passes "" here as a
     * placeholder.
     */
    void display(Object originalData, Object convertedData);

    /**
     * removeTasksForContext uses this to match queued tasks.
     */
    Context getContext();
}
