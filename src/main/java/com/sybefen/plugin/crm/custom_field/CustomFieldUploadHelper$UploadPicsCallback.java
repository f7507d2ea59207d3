/*
 * Receives the outcome of a custom-field image upload run, with one method for success and one for
 * failure.
 */
package com.sybefen.plugin.crm.custom_field;

public interface CustomFieldUploadHelper$UploadPicsCallback{
        /**
         * 自定义图片上传成功
         */
        void onUploadSuccess();
        /**
         * 自定义图片上传失败或文件服务断开
         */
        void onUploadFailure();
    }
