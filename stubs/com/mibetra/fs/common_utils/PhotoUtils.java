// Replaces the maker's common_utils PhotoUtils: thumbnails and bitmap files with BitmapFactory.
package com.mibetra.fs.common_utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
    private static final int THUMB_SIZE = 150;

    /** Square thumbnail of the image at srcPath, also written to destPath as JPEG; null if unreadable. */
    public static Bitmap extractThumbnail(String srcPath, String destPath) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, o);
        o.inSampleSize = Math.max(1, Math.min(o.outWidth, o.outHeight) / THUMB_SIZE);
        o.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(srcPath, o);
        if (source == null) {
            return null;
        }
        Bitmap thumb = ThumbnailUtils.extractThumbnail(source, THUMB_SIZE, THUMB_SIZE);
        writeBitmapToFile(new File(destPath), thumb);
        return thumb;
    }

    /** Writes the bitmap as JPEG; a write error is printed and leaves the file as far as it got. */
    public static void writeBitmapToFile(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
