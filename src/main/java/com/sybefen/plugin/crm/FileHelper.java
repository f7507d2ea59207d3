/*
 * Builds the plugin's storage folders and creates each one on demand before returning it. Most
 * paths sit under a mibetra folder on external storage, split per user by
 * Shell.getEnterpriseEmployeeKey; for example, getCacheDir resolves to
 * <external>/mibetra/crm/<key>/cache. getInternalCrmUserDir mirrors that layout under the app's
 * private files directory. Each getter runs ensureDirectory on its result after any parent getter
 * has run it, so the whole chain is created before a path is returned.
 */
package com.sybefen.plugin.crm;

import android.os.Environment;

import com.mibetra.fs.context.FSContextManager;

import java.io.File;
import java.io.IOException;

public class FileHelper {
    /**
     * Both roots are fixed when the class loads, so App.getInstance() must already return a usable
     * context by the first use of FileHelper.
     */
    private static final File externalCrmDir = new File(Environment.getExternalStorageDirectory() + "/mibetra");
    private static final File internalCrmDir = new File(App.getInstance().getFilesDir() + "/mibetra");
    public static final File cameraDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");

    /**
     * Makes dir usable as a folder. A missing path is created along with its parents, and a path
     * held by a plain file is deleted and recreated as a folder.
     */
    private static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isFile()) {
            dir.delete();
            dir.mkdirs();
        }
    }

    public static File getCrmDir() {
        File dir = new File(externalCrmDir, "crm");
        ensureDirectory(dir);
        return dir;
    }

    public static File getLocalContactDir() {
        File dir = new File(externalCrmDir, "crm/localcontact");
        ensureDirectory(dir);
        return dir;
    }

    /**
     * Creates an empty file in the local contact folder if none exists. An IOException is only
     * printed and the File is returned anyway, so callers may receive a path that does not exist.
     */
    public static final File getOrCreateFile(String fileName) {
        File theFile = new File(getLocalContactDir(), fileName);
        if (!theFile.exists()) {
            try {
                theFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return theFile;
    }

    /**
     * The per-user folder name comes straight from Shell.getEnterpriseEmployeeKey, so changing
     * users changes every path derived from here, including getCacheDir.
     */
    public static File getCrmUserDir() {
        File dir = new File(getCrmDir(), Shell.getEnterpriseEmployeeKey());
        ensureDirectory(dir);
        return dir;
    }

    private static File getInternalCrmDir() {
        File dir = new File(internalCrmDir, "crm");
        ensureDirectory(dir);
        return dir;
    }

    public static File getInternalCrmUserDir() {
        File dir = new File(getInternalCrmDir(), Shell.getEnterpriseEmployeeKey());
        ensureDirectory(dir);
        return dir;
    }

    public static File getCacheDir() {
        File dir = new File(getCrmUserDir(), "cache");
        ensureDirectory(dir);
        return dir;
    }

    public static String getCrmWaterImagePath() {
        // Unlike the other user folders, this one sits under the water-image directory supplied by
        // the current user context. It is returned as an absolute path string, not a File.
        File dir = new File(FSContextManager.getCurUserContext().getSDOperator().getExternalDirForCrmWaterImage(), Shell.getEnterpriseEmployeeKey());
        ensureDirectory(dir);
        return dir.getAbsolutePath();
    }

}
