/*
 * Carries one custom field's value in several shapes: a single string, a list of strings,
 * attachment upload requests, label names and a watermark string, keyed M1 to M5 for fastjson.
 * mUploadKey travels under its own readable key instead.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.attach.beans.UploadAttachRequest;

import java.io.Serializable;
import java.util.List;

/**
 * message UserDefineFieldValueInfo
 * {
 * optional               string                       value                                  = 1;
 * repeated               string                       values                                 = 2;
 * repeated               UploadAttachRequest          uploadAttachs                          = 3;
 * repeated               string                       names                                  = 4;
 * optional               string                       watermarkstr                           = 5;
 * }
 *
 */
public class UserDefineFieldValueInfo implements Serializable {

    private static final long serialVersionUID = 5298242177698470723L;

    //自定义字段值
    @JSONField(name = "M1")
    public String mValue;

    //自定义字段值
    @JSONField(name = "M2")
    public List<String> mValues;

    //上传附件附件信息
    @JSONField(name = "M3")
    public List<UploadAttachRequest> uploadAttachs;

    //标签对应的name列表
    @JSONField(name = "M4")
    public List<String> mNames;

    //水印信息
    @JSONField(name = "M5")
    public String mWaterMarkStr;

    /**
     * Both directions are switched on explicitly, so this int is written and read under
     * AUploadKey; when that key is absent from parsed JSON it comes out as 0.
     */
    @JSONField(name = "AUploadKey", serialize = true, deserialize = true)
    public int mUploadKey;

    /**
     * The no-arg form leaves every field null or 0, for code that fills them in one by one.
     */
    public UserDefineFieldValueInfo() {
    }

    /**
     * The JSONCreator path sets all six fields at once; the lists are stored by reference, not
     * copied.
     */
    @JSONCreator
    public UserDefineFieldValueInfo(@JSONField(name = "M1") String value,
                                    @JSONField(name = "M2") List<String> values,
                                    @JSONField(name = "M3") List<UploadAttachRequest> uploadattachs,
                                    @JSONField(name = "M4") List<String> names,
                                    @JSONField(name = "M5") String watermarkstr,
                                    @JSONField(name = "AUploadKey") int uploadKey) {
        this.mValue = value;
        this.mValues = values;
        this.uploadAttachs = uploadattachs;
        this.mNames = names;
        this.mWaterMarkStr = watermarkstr;
        this.mUploadKey = uploadKey;
    }
}
