/*
 * Checked exception for camera hardware failures, built from either a cause or a message.
 */
package com.pelrofen.camera;

public class CameraHardwareException extends Exception
{
    public CameraHardwareException(Throwable t)
    {
        super(t);
    }

    public CameraHardwareException(String detailMessage)
    {
        super(detailMessage);
    }
}
