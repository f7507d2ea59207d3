/*
 * canProcess is the test that picks a processor. process then handles the text and reports through
 * the callback whether to finish or scan again.
 */
package com.mibetra.fs.qr;

import android.app.Activity;

/**
 * Handles a scanned text. The scan screen offers each text to the registered processors in order
 * and hands it to the first that can process it.
 */
public interface IQrScanProcessor {
    boolean canProcess(String input);

    void process(Activity activity, String input, QrScanProcessCallback callback);
}
