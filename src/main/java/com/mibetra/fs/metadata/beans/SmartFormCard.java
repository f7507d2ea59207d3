/*
 * Bean mapped to JSON with fastjson for a smart form card: URLs for the form, a QR code and an
 * icon, the target object's API name and data id, and the form's parameter map. The map is exposed
 * under "form_params" and can also be read as an ObjectData through getObjectData, which
 * SmartFormVO relies on.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class SmartFormCard implements Serializable {

    private String formUrl;
    private String qrcodeUrl;
    private String iconUrl;
    private Map<String, Object> objectDataMap;
    private String targetObjectDataID;
    private String targetObjectApiName;

    /**
     * The key is target_object_data_id while the field and accessors end in ID.
     */
    @JSONField(name = "target_object_data_id")
    public String getTargetObjectDataID() {
        return targetObjectDataID;
    }

    @JSONField(name = "target_object_data_id")
    public void setTargetObjectDataID(String targetObjectDataID) {
        this.targetObjectDataID = targetObjectDataID;
    }

    @JSONField(name = "target_object_api_name")
    public String getTargetObjectApiName() {
        return targetObjectApiName;
    }

    @JSONField(name = "target_object_api_name")
    public void setTargetObjectApiName(String targetObjectApiName) {
        this.targetObjectApiName = targetObjectApiName;
    }

    @JSONField(name = "form_url")
    public String getFormUrl() {
        return formUrl;
    }

    @JSONField(name = "form_url")
    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    @JSONField(name = "qrcode_url")
    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    @JSONField(name = "qrcode_url")
    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    @JSONField(name = "icon_url")
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Unlike the other setters it returns this, so calls can be chained.
     */
    @JSONField(name = "icon_url")
    public SmartFormCard setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    @JSONField(name = "form_params")
    public Map<String, Object> getObjectDataMap() {
        return objectDataMap;
    }

    @JSONField(name = "form_params")
    public void setObjectDataMap(Map<String, Object> objectDataMap) {
        this.objectDataMap = objectDataMap;
    }

    /**
     * Builds a new ObjectData around the current map on each call and carries no JSONField name; a
     * null map is passed to the constructor as it is.
     */
    public ObjectData getObjectData() {
        return new ObjectData(objectDataMap);
    }
}
