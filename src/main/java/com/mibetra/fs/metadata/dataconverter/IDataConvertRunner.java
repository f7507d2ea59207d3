package com.mibetra.fs.metadata.dataconverter;

/**
 * Description : Convert data and display it on a view
 */
public interface IDataConvertRunner {
    /**
     * Shows data on the view after converting it with converter, which gets preData as its second
     * argument.
     */
    void convert(IDataConvertView view, IDataConverter converter, Object data, Object preData);
}
