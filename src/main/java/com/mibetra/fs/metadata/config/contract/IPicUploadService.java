/*
 * Contract for uploading pictures. init takes a Context, uploadImages sends a list of images and
 * reports through a MultiImageUploadCallback, and uploadPath takes a single file path.
 */
package com.mibetra.fs.metadata.config.contract;

import android.content.Context;

import com.mibetra.fs.metadata.config.contract.filecallback.MultiImageUploadCallback;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.util.List;

public interface IPicUploadService {

    void init(Context context);

    void uploadImages(Context context, final List<GeneralStatePathImageBean> picList,
                      MultiImageUploadCallback callback);

    void uploadPath(Context context, String filePath);

}
