/*
 * Runs its own looper thread that decodes camera frames posted to it and reports each outcome to
 * the scan screen's handler. The starter calls getHandler, which blocks until run has built the
 * handler, then posts frames with width in arg1 and height in arg2; a quit message ends the loop.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.R;
import com.zbar.lib.ZbarManager;

import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames: each frame is turned upright (the camera delivers it
 * landscape), the screen's crop rectangle is decoded, and decode_succeeded (with the text) or
 * decode_failed goes back to the screen's handler.
 */
final class DecodeThread extends Thread {
    private final ScanResultDecoder decoder;
    private final int scanType;
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(ScanResultDecoder decoder, int scanType) {
        this.decoder = decoder;
        this.scanType = scanType;
    }

    /**
     * Waits for the latch that run releases after setting handler, so callers never get the field
     * before it exists; if the waiting thread is interrupted, its flag is restored and null may
     * come back.
     */
    Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Built after Looper.prepare so the no-argument Handler binds to this thread's looper, and
        // decoding runs here rather than on the poster's thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        // Turns the frame a quarter clockwise: pixel (x, y) goes to row x, column height-1-y of an
        // image height pixels wide. With width 4 and height 3, pixel (3, 2) lands at 3*3+3-2-1 =
        // 9. Bytes past width*height are never read.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        String result = new ZbarManager().decode(rotated, height, width, true, decoder.getX(), decoder.getY(),
                decoder.getCropWidth(), decoder.getCropHeight(), scanType);
        // With no handler the result is dropped.
        Handler target = decoder.getHandler();
        if (target == null) {
            return;
        }
        if (result != null) {
            Message.obtain(target, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(target, R.id.decode_failed).sendToTarget();
        }
    }
}
