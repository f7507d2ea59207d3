/*
 * Plain holder for camera facing and orientation, filled by CameraDeviceUtil.getCameraInfo.
 */
package com.pelrofen.camera;

public class CameraInfo
{
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;
    public int facing;
    public int orientation;
}
