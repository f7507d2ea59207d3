/*
 * JSON bean for the upload switch. fastjson maps the IsUpload field onto isUpload through the
 * annotated accessors, and it stays false when absent.
 */
package com.sybefen.plugin.crm.cloudctr.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UploadUserDefindFieldConfig implements Serializable {
    private boolean isUpload;

    @JSONField(name = "IsUpload")
    public boolean isUpload() {
        return isUpload;
    }

    @JSONField(name = "IsUpload")
    public void setUpload(boolean upload) {
        isUpload = upload;
    }
}
