/*
 * Converts on the calling thread and displays at once, with a single lazily built instance via
 * Holder. With no converter the data is shown as both values, and a null view skips conversion
 * entirely.
 */
package com.mibetra.fs.metadata.dataconverter;

public class SyncDataConvertRunner implements IDataConvertRunner {

    private static class Holder{
        static final SyncDataConvertRunner INSTANCE = new SyncDataConvertRunner();
    }

    public static SyncDataConvertRunner getInstance(){
        return Holder.INSTANCE;
    }

    private SyncDataConvertRunner() {
    }

    @Override
    public void convert(IDataConvertView view, IDataConverter converter, Object data, Object preData) {
        if (view != null) {
            if (converter != null) {
                view.display(data, converter.convert(data, preData));
            } else {
                view.display(data, data);
            }
        }
    }
}
