/*
 * Contract a camera host implements. It covers capture and recapture, adding and removing views in
 * frame, control or general areas, switching between MODE_PREVIEW and MODE_CAPTURE, launching an
 * intent or finishing with a result, pausing preview callbacks or resuming them after a delay, and
 * picking a preview size for a width and height.
 */
package com.pelrofen.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

public interface CameraModule
{
    public static final int MODE_PREVIEW    = 1;
    public static final int MODE_CAPTURE    = 0;

    public boolean onCapture();
    public void reCapture();

    public void addViewToFrame(View view, ViewGroup.LayoutParams params);

    public void addViewToControl(View view, ViewGroup.LayoutParams params);


    public void addView(View view, ViewGroup.LayoutParams params);

    public void removeView(View view);

    public void setMode(int mode);


    public void jump(Intent intent, boolean requestContent);

    public void finish(Intent intent, int resultCode);

    public Context getContext();

    public void pausePreviewCallback();

    public void resumePreviewCallback(long delay);

    public Camera.Size getOptimalPreviewSize(int w, int h);

}
