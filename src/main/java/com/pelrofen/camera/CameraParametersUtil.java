/*
 * Reads and writes Camera.Parameters values across API levels. When SDK_INT reaches the level that
 * added a typed getter or setter, that method is called directly. Below that level, the code reads
 * or writes the raw string key in the parameters' key/value map, and the private getInt and
 * getFloat helpers turn a missing or unparsable value into a default chosen by the caller. The
 * focus and metering area setters build platform Camera.Area objects by reflection from the rect
 * and weight of FocusManager.FocusArea. Changes apply to the camera only once the caller passes
 * the Parameters to Camera.setParameters.
 */
package com.pelrofen.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera util for operation related to Camera.Parameters.
 * mostly dependent on Camera.Parameters
 *
 */
public class CameraParametersUtil
{
    /**
     * String form of boolean flags in the parameters map. The comparison is made with TRUE.equals,
     * so a missing key (null) reads as false.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    /**
     * Below API 14 the result is at least 1: a missing key defaults to 1, and 0 or a negative
     * value is raised to 1. From API 14 the platform value is returned unchanged and may be 0.
     */
    public static int getMaxNumFocusAreas(Camera.Parameters parameters)
    {
        int number = 1;
        if (Build.VERSION.SDK_INT >= 14)
        {
            number = parameters.getMaxNumFocusAreas();
        }
        else
        {
            number = getInt(parameters, KEY_MAX_NUM_FOCUS_AREAS, 1);
            if (number < 1)
                number = 1;
        }
        return number;
    }

    /**
     * Below API 14 a missing key gives 0, meaning no metering areas.
     */
    public static int getMaxNumMeteringAreas(Camera.Parameters parameters)
    {
        int number = 0;
        if (Build.VERSION.SDK_INT >= 14)
            number = parameters.getMaxNumMeteringAreas();
        else
            number = getInt(parameters, KEY_MAX_NUM_METERING_AREAS, 0);

        return number;
    }

    private static final String KEY_AUTO_EXPOSURE_LOCK = "auto-exposure-lock";
    private static final String KEY_AUTO_EXPOSURE_LOCK_SUPPORTED = "auto-exposure-lock-supported";

    /**
     * The supported-flag key is read by isAutoWhiteBalanceLockSupported below API 14.
     */
    private static final String KEY_AUTO_WHITEBALANCE_LOCK = "auto-whitebalance-lock";
    private static final String KEY_AUTO_WHITEBALANCE_LOCK_SUPPORTED = "auto-whitebalance-lock-supported";

    public static boolean isAutoExposureLockSupported(Camera.Parameters parameters)
    {
        return false;
    }

    /**
     * Below API 14 the raw flag is read, and an absent key gives false.
     */
    public static boolean isAutoWhiteBalanceLockSupported(Camera.Parameters parameters)
    {
        boolean auto;
        if (Build.VERSION.SDK_INT >= 14)
        {
            auto = parameters.isAutoWhiteBalanceLockSupported();
        }
        else
        {
            auto = TRUE.equals(parameters.get(KEY_AUTO_WHITEBALANCE_LOCK_SUPPORTED));
        }
        return auto;
    }

    /**
     * Does nothing below API 14 or when the list is null. Otherwise each FocusArea becomes a
     * Camera.Area with the same rect and weight, in list order, and the new list replaces the
     * focus areas; an empty list is passed through as empty. Reflection errors are printed, and
     * params is left unchanged.
     */
    public static void setFocusAreas(Camera.Parameters params, List<FocusManager.FocusArea> focusAreas)
    {
        if (Build.VERSION.SDK_INT < 14 || focusAreas == null)
            return;
        try
        {
            String className = "android.hardware.Camera$Area";
            Class areaClass = Class.forName(className);
            // Camera.Area has a public (Rect, int) constructor, which newInstance is given the
            // area's rect and its weight, unboxed from Integer.
            Constructor constructor = areaClass.getConstructor(Rect.class, int.class);
            List areaList = new ArrayList();
            for (FocusManager.FocusArea focusArea : focusAreas)
            {
                areaList.add(constructor.newInstance(focusArea.rect, focusArea.weight));
            }

            Method method = Class.forName("android.hardware.Camera$Parameters").getMethod("setFocusAreas", List.class);
            method.invoke(params, areaList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as setFocusAreas, but the list replaces the metering areas.
     */
    public static void setMeteringAreas(Camera.Parameters params, List<FocusManager.FocusArea> meteringAreas)
    {
        if (Build.VERSION.SDK_INT < 14 || meteringAreas == null)
            return;
        try
        {
            String className = "android.hardware.Camera$Area";
            Class areaClass = Class.forName(className);
            Constructor constructor = areaClass.getConstructor(Rect.class, int.class);
            List areaList = new ArrayList();
            for (FocusManager.FocusArea focusArea : meteringAreas)
            {
                areaList.add(constructor.newInstance(focusArea.rect, focusArea.weight));
            }
            Method method = Class.forName("android.hardware.Camera$Parameters").getMethod("setMeteringAreas", List.class);
            method.invoke(params, areaList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Raw keys read by the min and max getters and written by setExposureCompensation below API 8.
     */
    private static final String KEY_MAX_EXPOSURE_COMPENSATION = "max-exposure-compensation";
    private static final String KEY_MIN_EXPOSURE_COMPENSATION = "min-exposure-compensation";
    private static final String KEY_EXPOSURE_COMPENSATION = "exposure-compensation";

    /**
     * Below API 8 a missing key gives 0. A minimum and maximum of both 0 mean exposure
     * compensation is not supported.
     */
    public static int getMaxExposureCompensation(Camera.Parameters parameters)
    {
        int value;
        if (Build.VERSION.SDK_INT >= 8)
            value = parameters.getMaxExposureCompensation();
        else
            value = getInt(parameters, KEY_MAX_EXPOSURE_COMPENSATION, 0);
        return value;
    }

    public static int getMinExposureCompensation(Camera.Parameters parameters)
    {
        int value;
        if (Build.VERSION.SDK_INT >= 8)
            value = parameters.getMinExposureCompensation();
        else
            value = getInt(parameters, KEY_MIN_EXPOSURE_COMPENSATION, 0);
        return value;
    }

    private static final String KEY_EXPOSURE_COMPENSATION_STEP = "exposure-compensation-step";

    /**
     * The exposure value of an index is index times step; for example, index 2 with a step of 0.5
     * gives +1.0 EV. Below API 8 a missing key gives 0.
     */
    public static float getExposureCompensationStep(Camera.Parameters parameters)
    {
        float value;
        if (Build.VERSION.SDK_INT >= 8)
            value = parameters.getExposureCompensationStep();
        else
            value = getFloat(parameters, KEY_EXPOSURE_COMPENSATION_STEP, 0);
        return value;
    }

    /**
     * Raw zoom keys used below API 8; zoom is an index from 0 to max-zoom.
     */
    private static final String KEY_ZOOM_SUPPORTED = "zoom-supported";
    private static final String KEY_MAX_ZOOM = "max-zoom";
    private static final String KEY_ZOOM = "zoom";

    /**
     * Below API 8 the raw flag is read, and an absent key gives false.
     */
    public static boolean isZoomSupported(Camera.Parameters parameters)
    {
        boolean value;
        if (Build.VERSION.SDK_INT >= 8)
            value = parameters.isZoomSupported();
        else
            value = TRUE.equals(parameters.get(KEY_ZOOM_SUPPORTED));
        return value;
    }

    public static int getMaxZoom(Camera.Parameters parameters)
    {
        int value;
        if (Build.VERSION.SDK_INT >= 8)
            value = parameters.getMaxZoom();
        else
            value = getInt(parameters, KEY_MAX_ZOOM, 0);
        return value;
    }

    public static int getZoom(Camera.Parameters parameters)
    {
        int value;
        if (Build.VERSION.SDK_INT >= 8)
            value = parameters.getZoom();
        else
            value = getInt(parameters, KEY_ZOOM, 0);
        return value;
    }

    /**
     * The value is not range-checked here. Below API 8 the int is stored as its string form under
     * the raw key.
     */
    public static void setZoom(Camera.Parameters parameters, int value)
    {
        if (Build.VERSION.SDK_INT >= 8)
            parameters.setZoom(value);
        else
            parameters.set(KEY_ZOOM, value);
    }

    public static void setExposureCompensation(Camera.Parameters parameters, int value)
    {
        if (Build.VERSION.SDK_INT >= 8)
            parameters.setExposureCompensation(value);
        else
            parameters.set(KEY_EXPOSURE_COMPENSATION, value);
    }

    /**
     * Parameters.getInt parses the stored string, so a missing or non-numeric value throws. That
     * exception is swallowed and the default returned; for example, an absent key with default 1
     * gives 1.
     */
    private static int getInt(Camera.Parameters parameters, String key, int defaultValue)
    {
        int v = defaultValue;
        try
        {
            v = parameters.getInt(key);
        }
        catch (Exception e)
        {
        }

        return v;
    }

    private static float getFloat(Camera.Parameters parameters, String key, float defaultValue)
    {
        float v = defaultValue;
        try
        {
            // A missing key passes null to parseFloat, which throws; the default is then returned.
            // The value "0.5" gives 0.5f.
            v = Float.parseFloat(parameters.get(key));
        }
        catch (Exception e)
        {
        }
        return v;
    }

    /**
     * Below API 14 the value is dropped without effect.
     */
    public static void setAutoExposureLock(Camera.Parameters parameters, boolean value)
    {
        if (Build.VERSION.SDK_INT >= 14)
            parameters.setAutoExposureLock(value);
    }

    public static void setAutoWhiteBalanceLock(Camera.Parameters parameters, boolean value)
    {
        if (Build.VERSION.SDK_INT >= 14)
            parameters.setAutoWhiteBalanceLock(value);
    }

    /**
     * Gets the supported video sizes for recording.
     */
    public static List<Camera.Size> getSupportedVideoSize(Camera camera, Camera.Parameters parameters)
    {
        // From API 11 the platform list is returned and may be null, and each size is printed to
        // standard output. Below API 11 the raw value is parsed as comma-separated WIDTHxHEIGHT
        // pairs; for example, "1280x720,640x480" gives two sizes. An absent key gives null, and a
        // malformed entry throws out of this method.
        List<Camera.Size> list = null;
        if (Build.VERSION.SDK_INT >= 11)
        {
            list = parameters.getSupportedVideoSizes();
            if (list != null)
            {
                for (Camera.Size size : list)
                {
                    System.out.println("video-size " + size.width + "x" + size.height);
                }
            }
        }
        else
        {
            String str = parameters.get(KEY_VIDEO_SIZE_VALUES);
            if (str != null)
            {
                list = new ArrayList<Camera.Size>();
                String[] lines = str.split(",");
                for (String line : lines)
                {
                    String[] values = line.split("x");
                    int width = Integer.valueOf(values[0]);
                    int height = Integer.valueOf(values[1]);
                    // Camera.Size is an inner class, so it needs a camera instance; camera must
                    // not be null on this path.
                    list.add(camera.new Size(width, height));
                }
            }
        }
        return list;
    }

    /**
     * Holds copies of four video fields taken from a CamcorderProfile.
     */
    static class VideoProfile
    {
        public int videoBitRate;
        public int videoFrameHeight;
        public int videoFrameWidth;
        public int videoFrameRate;
    }

    /**
     * Returns null below API 11 or when CamcorderProfile.get throws, for example for an
     * unsupported quality. Otherwise it returns a new VideoProfile with the bit rate, frame size
     * and frame rate copied over.
     */
    public static VideoProfile getVideoProfile(int quality)
    {
        VideoProfile videoProfile = new VideoProfile();
        CamcorderProfile profile = null;
        if (Build.VERSION.SDK_INT >= 9)
        {
            if (Build.VERSION.SDK_INT >= 11)
            {
                try
                {
                    profile = CamcorderProfile.get(quality);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (profile == null)
            return null;

        videoProfile.videoBitRate = profile.videoBitRate;
        videoProfile.videoFrameHeight = profile.videoFrameHeight;
        videoProfile.videoFrameWidth = profile.videoFrameWidth;
        videoProfile.videoFrameRate = profile.videoFrameRate;
        return videoProfile;
    }

    private static final String KEY_VIDEO_SIZE = "video-size";
    /**
     * Raw key holding the video size list that getSupportedVideoSize parses below API 11.
     */
    private static final String KEY_VIDEO_SIZE_VALUES = "video-size-values";

    /**
     * Focus mode strings in the form Parameters.setFocusMode takes.
     */
    public static final String FOCUS_MODE_EDOF = "edof";
    public static final String FOCUS_MODE_CONTINUOUS_PICTURE = "continuous-picture";

    private static final String KEY_SMOOTH_ZOOM_SUPPORTED = "smooth-zoom-supported";
    private static final String KEY_ZOOM_RATIOS = "zoom-ratios";

    /**
     * Raw keys read by the area-count getters below API 14.
     */
    private static final String KEY_MAX_NUM_FOCUS_AREAS = "max-num-focus-areas";
    private static final String KEY_MAX_NUM_METERING_AREAS = "max-num-metering-areas";
}
