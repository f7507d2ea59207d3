/*
 * Static helpers for the attachment screen: format byte counts for display, pick a file-type icon
 * from a name's extension, turn upload tasks into list rows with mapped states, turn picked images
 * into FileInfo entries, and derive per-MultiContext upload tags and provider keys. No state is
 * kept besides the camera directory path, fixed when the class loads.
 */
package com.mibetra.fs.metadata.attach.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.attach.bean.AttachListItem;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.IAddOrEditProviderContainer;
import com.mibetra.fs.modelviews.MultiContext;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.sybefen.fxlog.module.CrmLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttachUtils {
    private static final String TAG = AttachUtils.class.getSimpleName();
    /**
     * Computed once at class load from the external storage root plus DCIM/Camera/.
     */
    public static final String CAMERA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    /**
     * Picks the largest 1024-based unit the size reaches and prints the quotient with grouping
     * separators and max(0, fractions) decimals; for example 1572864 bytes with one decimal is
     * 1572864 / 1048576 = 1.5, giving "1.5 M", and 500 gives "500 B". A null locale means the
     * default one.
     */
    public static final String formatFileSize(long sizeBytes, Locale locale, int fractions) {
        if (null == locale) locale = Locale.getDefault();
        final String s = "%1$,." + Math.max(0, fractions) + "f";
        final double d;
        // The thresholds are 2^60, 2^50, 2^40, 2^30 and 2^20; sizes below 1024, negatives
        // included, fall through to bytes.
        if (sizeBytes >= 1152921504606846976L)
            return String.format(locale, s + " E", sizeBytes / 1152921504606846976d);
        else if (sizeBytes >= 1125899906842624L)
            return String.format(locale, s + " P", sizeBytes / 1125899906842624d);
        else if (sizeBytes >= 1099511627776L)
            return String.format(locale, s + " T", sizeBytes / 1099511627776d);
        else if (sizeBytes >= 1073741824L)
            return String.format(locale, s + " G", sizeBytes / 1073741824d);
        else if (sizeBytes >= 1048576L)
            return String.format(locale, s + " M", sizeBytes / 1048576d);
        else if ((d = sizeBytes / 1024d) >= 1d)
            return String.format(locale, s + " K", d);
        else return String.format(locale, s + " B", sizeBytes / 1d);
    }

    public static int getFileIconRes(String fileName) {
        final int res;
        // Null or empty names get the generic icon.
        if (TextUtils.isEmpty(fileName)) {
            res = R.drawable.ft_other;
        } else {
            // The extension is whatever follows the last dot; with no dot lastIndexOf gives -1 so
            // the whole name is compared, and "archive.tar.gz" checks only "gz". Matching ignores
            // case, so "Report.DOCX" gets the document icon.
            int index = fileName.lastIndexOf('.');
            String extension = fileName.substring(index + 1);
            if ("txt".equalsIgnoreCase(extension)
                    || "ini".equalsIgnoreCase(extension)
                    || "rtf".equalsIgnoreCase(extension)
                    || "log".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_text;
            } else if ("doc".equalsIgnoreCase(extension)
                    || "docx".equalsIgnoreCase(extension)
                    || "dot".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_doc;
            } else if ("zip".equalsIgnoreCase(extension)
                    || "7z".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_zip;
            } else if ("rar".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_zip;
            } else if ("xls".equalsIgnoreCase(extension)
                    || "xlsx".equalsIgnoreCase(extension)
                    || "xlt".equalsIgnoreCase(extension)
                    || "xltx".equalsIgnoreCase(extension)
                    || "csv".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_xls;
            } else if ("jpg".equalsIgnoreCase(extension)
                    || "jpeg".equalsIgnoreCase(extension)
                    || "png".equalsIgnoreCase(extension)
                    || "gif".equalsIgnoreCase(extension)
                    || "tiff".equalsIgnoreCase(extension)
                    || "tga".equalsIgnoreCase(extension)
                    || "svg".equalsIgnoreCase(extension)
                    || "pcx".equalsIgnoreCase(extension)
                    || "exif".equalsIgnoreCase(extension)
                    || "raw".equalsIgnoreCase(extension)
                    || "ico".equalsIgnoreCase(extension)
                    || "bmp".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_img;
            } else if ("pdf".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_pdf;
            } else if ("ppt".equalsIgnoreCase(extension)
                    || "pptx".equalsIgnoreCase(extension)
                    || "pps".equalsIgnoreCase(extension)
                    || "pot".equalsIgnoreCase(extension)
                    || "pots".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_ppt;
            } else if ("wma".equalsIgnoreCase(extension)
                    || "wav".equalsIgnoreCase(extension)
                    || "ogg".equalsIgnoreCase(extension)
                    || "mp3".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_audio;
            } else if ("mov".equalsIgnoreCase(extension)
                    || "rm".equalsIgnoreCase(extension)
                    || "rmvb".equalsIgnoreCase(extension)
                    || "mkv".equalsIgnoreCase(extension)
                    || "mpg".equalsIgnoreCase(extension)
                    || "mpeg".equalsIgnoreCase(extension)
                    || "mp4".equalsIgnoreCase(extension)
                    || "wmv".equalsIgnoreCase(extension)
                    || "swf".equalsIgnoreCase(extension)
                    || "flv".equalsIgnoreCase(extension)
                    || "avi".equalsIgnoreCase(extension)) {
                res = R.drawable.ft_video;
            } else {
                res = R.drawable.ft_other;
            }
        }
        return res;
    }

    /**
     * Always returns a new list, empty when the input is null or empty; each task becomes a
     * non-divider row with its path, name, id and mapped state, and no title or refDocument.
     */
    public static List<AttachListItem> toAttachListItems(List<FileUploadTaskInfo> fileUploadTaskInfos) {
        List<AttachListItem> attachItems = new ArrayList<>();
        if (fileUploadTaskInfos != null && !fileUploadTaskInfos.isEmpty()) {
            for (FileUploadTaskInfo taskInfo : fileUploadTaskInfos) {
                AttachListItem attachItem = new AttachListItem();
                attachItem.path = taskInfo.path;
                attachItem.name = taskInfo.name;
                attachItem.isDivider = false;
                attachItem.taskId = taskInfo.id;
                attachItem.state = mapUploadState(taskInfo.state);
                attachItems.add(attachItem);
            }
        }
        return attachItems;
    }


    // 上传任务状态转为列表项状态
    public static int mapUploadState(int state) {
        // Task state 4 becomes 1, 1 becomes 2, 0 becomes 3 and 2 becomes 4, matching the adapter's
        // uploaded, uploading, waiting and failed rows; any other value becomes 5. A task in state
        // 0, for example, shows as a waiting row with only a cancel button.
        int mappedState;
        if (state == 4) {
            mappedState = 1;
        } else if (state == 1) {
            mappedState = 2;
        } else if (state == 0) {
            mappedState = 3;
        } else if (state == 2) {
            mappedState = 4;
        } else {
            mappedState = 5;
        }
        return mappedState;
    }

    /**
     * imageBeans must not be null, since it is iterated directly; images with an empty path are
     * dropped.
     */
    public static List<FileInfo> toFileInfos(List<ImageBean> imageBeans) {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (ImageBean imageBean : imageBeans) {
            FileInfo fileInfo = new FileInfo();
            if (!TextUtils.isEmpty(imageBean.getPath())) {
                fileInfo.Path = imageBean.getPath();
                if (fileInfo.Path.startsWith("file://")) {
                    fileInfo.Path = fileInfo.Path.substring(7);
                }
                final File file = new File(fileInfo.Path);
                // File.length also returns 0 for a path that does not exist, so missing files are
                // skipped as well.
                if (file.length() == 0) {
                    // 文件大小为0,忽略
                    continue;
                }
                final String displayName = imageBean.getImageObject().display_name;
                // Without a display name, the last segment of the path is used.
                if (TextUtils.isEmpty(displayName)) {
                    fileInfo.Name = new File(fileInfo.Path).getName();
                } else {
                    fileInfo.Name = displayName;
                }
                CrmLog.d(TAG, fileInfo.Path);
                CrmLog.d(TAG, fileInfo.Name);
                fileInfos.add(fileInfo);
            }
        }
        return fileInfos;
    }

    public static String getUploadTag(MultiContext multiContext) {
        // A null context gives null; otherwise the tag ends in the context's hash code, so each
        // MultiContext gets its own upload tag.
        return multiContext == null ? null : "CRM_MetaData_FileUploader_Attach_" + multiContext.getMultiContextHashCode();
    }

    /**
     * A null context returns null. Otherwise the provider comes from the fragment if it implements
     * IAddOrEditProviderContainer, else from the context, and if neither has one
     * IllegalArgumentException is thrown; the key is the provider's uploader id.
     */
    public static String getProviderKey(MultiContext multiContext) {
        String errorInfo = "MultiContext must provide a valid provider";
        String providerKey = null;
        if (multiContext != null) {
            AddOrEditProvider provider = null;
            if (multiContext.getFragment() != null && multiContext.getFragment() instanceof IAddOrEditProviderContainer) {
                provider = ((IAddOrEditProviderContainer) multiContext.getFragment()).getAddOrEditProvider();
            }
            if (provider == null) {
                if (multiContext.getContext() != null && multiContext.getContext() instanceof IAddOrEditProviderContainer) {
                    provider = ((IAddOrEditProviderContainer) multiContext.getContext()).getAddOrEditProvider();
                }
            }

            if (provider != null) {
                providerKey = provider.getUploaderId();
            } else {
                throw new IllegalArgumentException(errorInfo);
            }
        }
        return providerKey;
    }
}
