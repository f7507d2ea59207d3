/*
 * Static helpers for the attachment screens that keep no state apart from the CAMERA_DIR constant.
 * They format byte counts with binary units and pick a file-type icon from a name's extension.
 * They also turn upload tasks into adapter list items, turn picked images into upload file infos,
 * and fetch or register the uploader for a loader id. NewAttachAdapter uses getFileIconRes for its
 * rows and formatFileSize for uploaded sizes, and it relies on the view types that mapUploadState
 * produces inside toAttachItems.
 */
package com.sybefen.plugin.crm.attach.api;

import android.os.Environment;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.CrmAttachBizCallback;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttachUtils {

    private static final String LOG_TAG = AttachUtils.class.getSimpleName().toString();
    /**
     * Built once when the class loads, by appending /DCIM/Camera/ to the external storage root
     * path.
     */
    public static final String CAMERA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";

    /**
     * A null locale falls back to the default locale. The size is divided by the largest
     * power-of-two unit it reaches and printed with the requested number of decimals, rounded half
     * up.
     */
    public static final String formatFileSize(long size, Locale locale, int precision) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Negative precision clamps to 0, and the ',' flag adds the locale's grouping separator.
        String pattern = "%1$,." + Math.max(0, precision) + "f";
        double value = size;
        String result;
        // Thresholds run from 2^60 down to 2^10, and the first one reached picks the unit. For
        // example, 1023 gives "1,023 B" in an English locale, and 1536 with precision 1 gives "1.5
        // K". Negative sizes fall through to the byte branch.
        if (value >= 1152921504606846976.0) {
            result = String.format(locale, pattern + " E", value / 1152921504606846976.0);
        } else if (value >= 1125899906842624.0) {
            result = String.format(locale, pattern + " P", value / 1125899906842624.0);
        } else if (value >= 1099511627776.0) {
            result = String.format(locale, pattern + " T", value / 1099511627776.0);
        } else if (value >= 1073741824.0) {
            result = String.format(locale, pattern + " G", value / 1073741824.0);
        } else if (value >= 1048576.0) {
            result = String.format(locale, pattern + " M", value / 1048576.0);
        } else if (value >= 1024.0) {
            result = String.format(locale, pattern + " K", value / 1024.0);
        } else {
            result = String.format(locale, pattern + " B", value);
        }
        return result;
    }

    public static final int getFileIconRes(String fileName) {
        // Empty or null names, and extensions not listed below, keep this generic icon.
        int ret = R.drawable.ft_other;
        if(!TextUtils.isEmpty(fileName)){
            // Takes the text after the last dot and compares it ignoring case, so "Q3.report.XLSX"
            // gets the spreadsheet icon. With no dot, lastIndexOf gives -1 and the whole name is
            // compared, so "README" stays generic.
            String extendName = fileName.substring(fileName.lastIndexOf(".")+1);
            if (null != extendName){
                if (extendName.equalsIgnoreCase("txt") || extendName.equalsIgnoreCase("ini") ||
                        extendName.equalsIgnoreCase("rtf") || extendName.equalsIgnoreCase("log")) {
                    ret = R.drawable.ft_text;
                } else if (extendName.equalsIgnoreCase("doc") ||
                        extendName.equalsIgnoreCase("docx") ||
                        extendName.equalsIgnoreCase("dot")) {
                    ret = R.drawable.ft_doc;
                } else if (extendName.equalsIgnoreCase("zip") || extendName.equalsIgnoreCase("7z")) {
                    ret = R.drawable.ft_zip;
                } else if (extendName.equalsIgnoreCase("rar")) {
                    ret = R.drawable.ft_zip;
                } else if (extendName.equalsIgnoreCase("xls") ||
                        extendName.equalsIgnoreCase("xlsx") ||
                        extendName.equalsIgnoreCase("xlt") ||
                        extendName.equalsIgnoreCase("xltx") ||
                        extendName.equalsIgnoreCase("csv")) {
                    ret = R.drawable.ft_xls;
                } else if (extendName.equalsIgnoreCase("jpg") || extendName.equalsIgnoreCase("jpeg")
                        || extendName.equalsIgnoreCase("png") || extendName.equalsIgnoreCase("gif")
                        || extendName.equalsIgnoreCase("tiff") || extendName.equalsIgnoreCase("tga")
                        || extendName.equalsIgnoreCase("svg") || extendName.equalsIgnoreCase("pcx")
                        || extendName.equalsIgnoreCase("exif") || extendName.equalsIgnoreCase("raw")
                        || extendName.equalsIgnoreCase("ico") || extendName.equalsIgnoreCase("bmp")) {
                    ret = R.drawable.ft_img;
                } else if (extendName.equalsIgnoreCase("pdf")) {
                    ret = R.drawable.ft_pdf;
                } else if (extendName.equalsIgnoreCase("ppt") || extendName.equalsIgnoreCase("pptx")
                        || extendName.equalsIgnoreCase("pps") || extendName.equalsIgnoreCase("pot")
                        || extendName.equalsIgnoreCase("pots")) {
                    ret = R.drawable.ft_ppt;
                } else if (extendName.equalsIgnoreCase("wma") ||
                        extendName.equalsIgnoreCase("wav") ||
                        extendName.equalsIgnoreCase("ogg") ||
                        extendName.equalsIgnoreCase("mp3")) {
                    ret = R.drawable.ft_audio;
                } else if (extendName.equalsIgnoreCase("mov") || extendName.equalsIgnoreCase("rm")
                        || extendName.equalsIgnoreCase("rmvb") || extendName.equalsIgnoreCase("mkv")
                        || extendName.equalsIgnoreCase("mpg") || extendName.equalsIgnoreCase("mpeg")
                        || extendName.equalsIgnoreCase("mp4") || extendName.equalsIgnoreCase("wmv")
                        || extendName.equalsIgnoreCase("swf") || extendName.equalsIgnoreCase("flv")
                        || extendName.equalsIgnoreCase("avi")) {

                    ret = R.drawable.ft_video;
                }
            }
        }
        return ret;
    }

    public static List<AttachListItem> toAttachItems(List<FileUploadTaskInfo> taskInfoList){
        // Keeps task order, and each item carries the task id that the adapter later uses as its
        // progress key and callback argument.
        List<AttachListItem> items = new ArrayList<>();
        for (FileUploadTaskInfo taskInfo : taskInfoList){
            //将任务列表信息转换为Item
            AttachListItem item = new AttachListItem();
            item.path = taskInfo.path;
            item.name = taskInfo.name;
            // Task items are never dividers, so their view type comes from the mapped state alone.
            item.isDivider = false;
            item.taskId = taskInfo.id;
            item.state = mapUploadState(taskInfo.state);
            items.add(item);
        }
        return items;
    }

    // Maps an upload task state to the adapter's view type
    public static int mapUploadState(int state){
        // Task state 4 becomes type 1 (uploaded), 1 becomes 2 (uploading), 0 becomes 3 and 2
        // becomes 4. For example, a state 0 task shows the suspend layout with only cancel
        // visible. Any other state gives 5.
        if(state == 4){
            return 1;
        }else if(state == 1){
            return 2;
        }else if(state == 0){
            return 3;
        }else if(state == 2){
            return 4;
        }else{
            return 5;
        }
    }

    public static List<FileInfo> buildFileInfos(List<ImageBean> imageBeans) {
        // Returns only images whose path is non-empty and points at a non-empty file, in input
        // order.
        List<FileInfo> fileInfoList = new ArrayList<>();
        for(ImageBean bean: imageBeans){
            FileInfo fileInfo = new FileInfo();
            if (TextUtils.isEmpty(bean.getPath())) {
                continue;
            }
            fileInfo.Path = bean.getPath();
            if (fileInfo.Path.startsWith("file://")) {
                fileInfo.Path = fileInfo.Path.substring("file://".length());
            }
            File file = new File(fileInfo.Path);
            // File.length() returns 0 both for empty files and for paths that do not exist, so
            // both are skipped.
            if (file.length() == 0) {
                continue;
            }
            String name = bean.getImageObject().display_name;
            // Falls back to the last path segment when the picker supplies no display name.
            if (TextUtils.isEmpty(name)) {
                fileInfo.Name = new File(fileInfo.Path).getName();
            } else {
                fileInfo.Name = name;
            }
            CrmLog.d(LOG_TAG, fileInfo.Path);
            CrmLog.d(LOG_TAG, fileInfo.Name);
            fileInfoList.add(fileInfo);
        }
        return fileInfoList;
    }

    /**
     * 获取或创建上传对象
     */
    public static CrmAttachUploadImpl getOrCreateUploader(IFileServer server, String loaderId){
        // Reuses the uploader already registered under loaderId; the cast requires any uploader
        // registered under that id to be a CrmAttachUploadImpl.
        CrmAttachUploadImpl uploader = (CrmAttachUploadImpl) server.getFileUploader(loaderId);
        if (uploader == null) {
            // A new uploader gets its id and is registered before the business callback is
            // attached, and the callback is set only if it has none. An already registered
            // uploader is returned unchanged.
            uploader = new CrmAttachUploadImpl(server);
            uploader.setLoaderId(loaderId);
            server.registerFileUpLoder(loaderId, uploader);
            if(uploader.getBusinessCallback() == null){
                uploader.setBusinessCallback(new CrmAttachBizCallback(uploader));
            }
        }
        return uploader;
    }
}
