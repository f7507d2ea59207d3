// Stand-in for the scan screen's camera driver (camera device not available here): opens no device; while previewing it hands out blank frames and focus cycles at camera pace.
package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.IOException;

public final class CameraManager {
    private static final int WIDTH = 640, HEIGHT = 480;
    private static final long FRAME_MS = 100, FOCUS_MS = 1500;
    private static CameraManager cameraManager;

    private boolean open, previewing, light;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** @return the rotation of the preview on the surface, in degrees */
    public int openDriver(Context context, ViewGroup container, SurfaceHolder holder) throws IOException {
        open = true;
        return 90;
    }

    public Point getCameraResolution() {
        return new Point(WIDTH, HEIGHT);
    }

    public void closeDriver() {
        stopPreview();
        open = false;
        light = false;
    }

    public void startPreview() {
        previewing = open;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void openLight() {
        light = open;
    }

    public void closeLight() {
        light = false;
    }

    /** Sends the next preview frame (obj: Y800/NV21 bytes, arg1: width, arg2: height) to the handler. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (previewing && handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, WIDTH, HEIGHT, new byte[WIDTH * HEIGHT * 3 / 2]), FRAME_MS);
        }
    }

    /** Tells the handler when the focus cycle is done. */
    public void requestAutoFocus(Handler handler, int message) {
        if (previewing && handler != null) {
            handler.sendEmptyMessageDelayed(message, FOCUS_MS);
        }
    }
}
