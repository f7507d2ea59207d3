/*
 * Called after a processor has handled a text, to choose the screen's next step.
 */
package com.mibetra.fs.qr;

/**
 * A processor's answer to the scan screen: done (close the screen) or scan again.
 */
public interface QrScanProcessCallback {
    void onProcessFinish();

    void onRestartScan();
}
