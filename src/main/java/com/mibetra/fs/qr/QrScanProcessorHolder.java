/*
 * Keeps one process-wide list of scan processors, appended in registration order, and that order
 * sets their priority.
 */
package com.mibetra.fs.qr;

import java.util.ArrayList;
import java.util.List;

/**
 * The processors registered for the next scan session, in priority order.
 */
public class QrScanProcessorHolder {
    private static final QrScanProcessorHolder INSTANCE = new QrScanProcessorHolder();

    private final List<IQrScanProcessor> processors = new ArrayList<IQrScanProcessor>();

    public static QrScanProcessorHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a copy, so a scan that iterates it is unaffected by later add or clear calls.
     */
    public List<IQrScanProcessor> getProcessors() {
        return new ArrayList<IQrScanProcessor>(processors);
    }

    /**
     * Null is ignored; the same processor added twice is kept twice.
     */
    public void addProcessor(IQrScanProcessor processor) {
        if (processor != null) {
            processors.add(processor);
        }
    }

    public void clear() {
        processors.clear();
    }
}
