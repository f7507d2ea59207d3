/*
 * The scan screen's Handler, on the main looper, which moves through three states. It is in
 * PREVIEW while frames are decoded and focus cycles, in SUCCESS after a decode, and in DONE after
 * quitting. restartPreviewAndDecode acts only from SUCCESS, which is why the constructor starts in
 * that state. Because restart_preview after quitting does nothing, a closed scanner stays closed.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.R;
import com.zbar.lib.camera.CameraManager;

/**
 * Drives scanning on the main thread: asks the camera for preview frames for the decode thread,
 * keeps the focus cycling, and hands a decoded text to the scan screen. A failed frame asks for the
 * next one; after a success scanning waits for restart_preview.
 */
public final class CaptureActivityHandler extends Handler {
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScanResultDecoder decoder;
    private final DecodeThread decodeThread;
    private State state;

    /** @param scanType the symbology to decode (1 bar code, 2 QR code) */
    public CaptureActivityHandler(ScanResultDecoder decoder, int scanType) {
        super(Looper.getMainLooper());
        this.decoder = decoder;
        decodeThread = new DecodeThread(decoder, scanType);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus is requested again only while previewing, so the focus cycle stops after a
            // success or a quit.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            decoder.handleDecode((String) message.obj);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** Stops the preview and the decode thread, and drops results still queued. */
    public void quitSynchronously() {
        state = State.DONE;
        // The preview is stopped before quit is sent, so no new frames are handed to the decode
        // thread.
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // The wait for the decode thread is capped at 500 ms. An interrupt during the wait
            // restores the thread's interrupt flag instead of dropping it.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results the decode thread posted before it stopped are removed, so handleDecode is not
        // called after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // From PREVIEW or DONE this does nothing, so repeated restart_preview messages cannot
        // start a second frame request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        }
    }
}
