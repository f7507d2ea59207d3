/*
 * The decode thread reads the crop getters and the handler again for every frame, so changes take
 * effect on the next frame.
 */
package com.zbar.lib.decode;

import android.os.Handler;

/**
 * The scan screen as the decoder sees it: the crop rectangle (in camera pixels) to decode, the
 * handler that gets decode results, and where a decoded text goes.
 */
public interface ScanResultDecoder {
    boolean isNeedCapture();

    int getX();

    int getY();

    int getCropWidth();

    int getCropHeight();

    Handler getHandler();

    void handleDecode(String result);
}
