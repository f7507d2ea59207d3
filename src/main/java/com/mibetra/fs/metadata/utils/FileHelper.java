/*
 * Resolves the local directory tree for cached object descriptions on external storage, creating
 * each level on demand.
 */
package com.mibetra.fs.metadata.utils;

import android.os.Environment;

import com.mibetra.fs.metadata.config.MetaDataConfig;

import java.io.File;

public class FileHelper {

    /**
     * Resolved once, when the class loads, from the external storage root at that time.
     */
    private static final File mibetraDir = new File(Environment.getExternalStorageDirectory() + "/mibetra");

    public static final File cameraDir = new File (Environment.getExternalStorageDirectory(), "/DCIM/Camera");

    private static void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A plain file sitting at the path is deleted and replaced with a directory, so callers
        // get a directory here.
        if (dir.isFile()) {
            dir.delete();
            dir.mkdirs();
        }
    }

    public static File getMetadataDir() {
        File dir = new File(mibetraDir, "metadata");
        ensureDir(dir);
        return dir;
    }

    public static File getConfigDir() {
        // Each getter ensures its parents first, building
        // external/mibetra/metadata/configName/cache/object-describe.
        File dir = new File(getMetadataDir(), MetaDataConfig.getName());
        ensureDir(dir);
        return dir;
    }

    public static File getCacheDir() {
        File dir = new File(getConfigDir(), "cache");
        ensureDir(dir);
        return dir;
    }

    public static File getObjectDescribeDir() {
        File dir = new File(getCacheDir(), "object-describe");
        ensureDir(dir);
        return dir;
    }

    public static File getDescribeFile(String fileName) {
        // Only the parent directories are created; the file itself is not.
        return new File(getObjectDescribeDir(), fileName);
    }


}
