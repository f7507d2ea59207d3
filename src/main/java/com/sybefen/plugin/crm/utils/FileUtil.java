/*
 * Wraps Android external-storage checks and recursive file operations: copying a file or a whole
 * directory tree, deleting a path tree, and emptying or creating a directory. Copy and delete both
 * recurse through listFiles(). deleteFile removes a directory's children before the directory
 * itself, and clearOrCreateDir reuses deleteFile on each child while keeping the directory.
 */
package com.sybefen.plugin.crm.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    static String storageTypeInternal = "internal";
    static String storageTypeExternal = "external";

    /**
     * 获取SD卡根目录路径
     *
     * @return ""表示SD卡未加载
     */
    public static String getExternalStoragePath() {
        // An empty string means storage is not mounted, so callers must test for it before
        // building paths from the result.
        boolean sdCardExist = isExternalStorageMounted();

        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return "";
        }
    }

    /**
     * 判断Stroage状态
     */
    public static boolean isExternalStorageMounted() {
        String sDStateString = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as mounted, so storage that is mounted read-only reports
        // false.
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 针对文件或者目录进行复制
     *
     * @param sourceFile
     * @param targetFile
     * @return
     * @throws IOException
     */
    public static boolean copyFileOrDir(File sourceFile, File targetFile) throws IOException {

        // A regular file is streamed through an 8192-byte (1024 * 8) buffer, and FileOutputStream
        // creates or overwrites targetFile.
        if (sourceFile.isFile()) {
            InputStream is = new FileInputStream(sourceFile);
            OutputStream os = new FileOutputStream(targetFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            byte[] bytes = new byte[1024 * 8];
            int len = -1;
            // read returns -1 at end of stream, and only the len bytes actually read are written,
            // so for an 8292-byte file the last chunk of 100 bytes is not padded.
            while ((len = bis.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            bis.close();
            // Closing the buffered output stream flushes its remaining buffered bytes to the
            // target.
            bos.close();
        }

        // A directory is recreated with mkdir, which needs targetFile's parent to exist, and each
        // child is copied recursively into a same-named entry under targetFile.
        if (sourceFile.isDirectory()) {
            File[] listFiles = sourceFile.listFiles();
            targetFile.mkdir();
            int length = listFiles.length;
            for (int i = 0; i < length; i++) {
                File childSource = listFiles[i].getAbsoluteFile();
                File childTarget = new File(targetFile.getAbsoluteFile() + File.separator + listFiles[i].getName());
                copyFileOrDir(childSource, childTarget);
            }
        }

        // Returns true whenever no exception is thrown, including when sourceFile is neither a
        // file nor a directory, for example when it does not exist, and nothing is copied.
        return true;
    }

    public static void deletePath(String path) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File f) {
        // Children are deleted depth-first before their parent, because File.delete fails on a
        // non-empty directory.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
        if (f.exists()) {
            // The boolean from delete is ignored, so a failed deletion passes silently.
            f.delete();
        }
    }

    /**
     * 如果是不存在，则直接创建
     * 如果是文件夹，则删除子文件
     */
    public static void clearOrCreateDir(File file) {
        // mkdir creates only the last path level. An existing plain file is left untouched.
        if (!file.exists()) {
            file.mkdir();
        } else {
            // The directory itself is kept, and only its contents are removed through deleteFile.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
        }
    }
}
