/*
 * Wraps android.hardware.Camera calls that exist only on newer API levels. Each method checks
 * Build.VERSION.SDK_INT, and most reach the newer call through reflection. Below the required
 * level, or when reflection fails, a method returns a fixed fallback or does nothing, and the
 * failure is printed rather than rethrown. Zoom listening works in two steps:
 * OnZoomChangeListenerProxy.create builds a dynamic proxy that implements the platform listener
 * interface, and setZoomChangeListener then registers that proxy on an open camera.
 */
package com.pelrofen.camera;

import android.hardware.Camera;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Camera util for operation related to Camera instance.
 * mostly dependent on Camera
 *
 */
public class CameraDeviceUtil
{
    /**
     * Returns 1 below API 9 or when the reflective lookup or call fails; otherwise it returns the
     * count reported by the platform.
     */
    public static int getNumberOfCameras()
    {
        int number = 1;
        if (Build.VERSION.SDK_INT < 9)
            return number;
        try
        {
            Method method = Camera.class.getMethod("getNumberOfCameras");
            // The target is null because the method is static; the boxed Integer result is unboxed
            // into number.
            number = (Integer) method.invoke(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return number;
    }

    /**
     * Binary name of the nested listener interface, which setZoomChangeListener and create load by
     * name.
     */
    private static final String CLASS_OnZoomChangeListener = "android.hardware.Camera$OnZoomChangeListener";

    /**
     * Copies facing and orientation from the platform CameraInfo into the local CameraInfo, which
     * must not be null. Below API 9, or on any reflection failure, it writes facing 0 (back) and
     * orientation 90 instead.
     */
    public static void getCameraInfo(int cameraId, CameraInfo cameraInfo)
    {
        if (Build.VERSION.SDK_INT < 9)
        {
            cameraInfo.facing = 0;
            cameraInfo.orientation = 90;
            return;
        }

        try
        {
            // The platform CameraInfo is built through its public no-arg constructor, filled by
            // the static getCameraInfo, and then read field by field by name.
            Class c = Class.forName("android.hardware.Camera$CameraInfo");
            Object o = c.getConstructor().newInstance();

            Method method = Camera.class.getMethod("getCameraInfo", int.class, c);
            method.invoke(null, cameraId, o);

            Field field = c.getField("facing");
            cameraInfo.facing = field.getInt(o);

            field = c.getField("orientation");
            cameraInfo.orientation = field.getInt(o);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // fall back to a back-facing camera in portrait orientation
            cameraInfo.facing = 0;
            cameraInfo.orientation = 90;
        }
    }

    /**
     * Does nothing below API 8. An exception thrown by the platform call reaches the catch wrapped
     * in InvocationTargetException, so it is printed and not passed to the caller.
     */
    public static void startSmoothZoom(Camera camera, int value)
    {
        if (Build.VERSION.SDK_INT < 8)
            return;
        try
        {
            Method method = Camera.class.getMethod("startSmoothZoom", int.class);
            method.invoke(camera, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The listener is typed as Object so the signature does not name the platform interface. It
     * must implement that interface, as the object from OnZoomChangeListenerProxy.create does;
     * otherwise invoke throws, and the error is only printed.
     */
    public static void setZoomChangeListener(Camera camera, Object listener)
    {
        if (Build.VERSION.SDK_INT < 8)
            return;
        try
        {
            Class listenerClass = Class.forName(CLASS_OnZoomChangeListener);
            Method method = Camera.class.getMethod("setZoomChangeListener", listenerClass);
            method.invoke(camera, listener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing below API 8; failures are printed and ignored.
     */
    public static void stopSmoothZoom(Camera camera)
    {
        if (Build.VERSION.SDK_INT < 8)
            return;
        try
        {
            Method method = Camera.class.getMethod("stopSmoothZoom");
            method.invoke(camera);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Below API 8 the cameraId is ignored and the default camera is opened. If the reflective
     * open(int) fails, Camera.open() is called in the catch, so an exception from that fallback
     * does reach the caller.
     */
    public static Camera open(int cameraId)
    {
        Camera camera;
        if (Build.VERSION.SDK_INT < 8)
        {
            camera = Camera.open();
        }
        else
        {
            try
            {
                Method method = Camera.class.getMethod("open", int.class);
                camera = (Camera) method.invoke(null, cameraId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                camera = Camera.open();
            }
        }
        return camera;
    }

    /**
     * Returns the index of the first back-facing camera, or 0 when the API level is 8 or lower, no
     * camera faces back, or an exception occurs. Example: cameras [front, back] give 1.
     */
    public static int getDefaultCameraId()
    {
        int id = 0;

        if (Build.VERSION.SDK_INT <= 8)
            return id;

        try
        {
            // Calls the platform API directly rather than through reflection; the count is read
            // again on each loop pass.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++)
            {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                {
                    id = i;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Subclasses implement onZoomChange, and create wraps this handler in a proxy that implements
     * the platform listener.
     */
    abstract static class OnZoomChangeListenerProxy implements InvocationHandler
    {
        abstract void onZoomChange(int zoomValue, boolean stopped, Camera camera);

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            Object result = null;
            try
            {
                // The callback's three arguments are unboxed in the order zoom value, stopped
                // flag, camera. Any other method called on the proxy, such as toString, is invoked
                // on this handler object itself.
                if ("onZoomChange".equals(method.getName()))
                    onZoomChange((Integer) args[0], (Boolean) args[1], (Camera) args[2]);
                else
                    result = method.invoke(this, args);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Returns null if the interface class cannot be loaded. The proxy is defined in the
         * subclass's class loader.
         */
        Object create()
        {
            Object proxy = null;
            try
            {
                Class listenerClass = Class.forName(CLASS_OnZoomChangeListener);
                Class[] classes = new Class[]{listenerClass};
                proxy = Proxy.newProxyInstance(this.getClass().getClassLoader(), classes, this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return proxy;
        }
    }
}
