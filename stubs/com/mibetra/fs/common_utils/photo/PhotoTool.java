// Replaces the maker's common_utils PhotoTool: compresses photos for upload with BitmapFactory.
package com.mibetra.fs.common_utils.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoTool {
    private static final int WIFI_MAX_SIDE = 1920;
    private static final int WIFI_QUALITY = 85;

    /** Path in dir for the compressed copy of srcPath; the file itself is not created. */
    public static String getTempImageFile(String srcPath, String dir) {
        String name = new File(srcPath).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(dir, name + "_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Writes srcPath to outPath as JPEG, scaled so its longer side is at most 1920 px; false if it fails. */
    public boolean wifiCompress(String srcPath, String outPath) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, o);
        int side = Math.max(o.outWidth, o.outHeight);
        o.inSampleSize = 1;
        while (side / (o.inSampleSize * 2) >= WIFI_MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, o);
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, WIFI_MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        try {
            FileOutputStream out = new FileOutputStream(outPath);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, WIFI_QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
