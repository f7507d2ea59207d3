/*
 * Camera error callback for the held activity. Only the server-died code is handled: it is logged,
 * and an error is shown through Util.showErrorAndFinish. Every other error code is ignored.
 */
package com.pelrofen.camera;

import android.app.Activity;
import android.hardware.Camera;

import com.pelrofen.BCR_Service_SDK.R;

public class CameraErrorCallback implements Camera.ErrorCallback
{
    private static final String TAG = "CameraErrorCallback";

    Activity activity;

    public CameraErrorCallback(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(int error, Camera camera)
    {
        if (error == Camera.CAMERA_ERROR_SERVER_DIED)
        {
            Util.error(TAG, "code " + error);
            Util.showErrorAndFinish(activity, R.string.cannot_connect_camera);
        }
    }
}
