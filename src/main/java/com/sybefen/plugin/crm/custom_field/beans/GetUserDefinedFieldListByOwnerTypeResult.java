/*
 * Response with custom field definitions under M1 and the latest version number under M2, which
 * fastjson passes to the annotated constructor.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetUserDefinedFieldListByOwnerTypeResult implements Serializable {
    private static final long serialVersionUID = 3264404823037283996L;
    @JSONField(name = "M1")
    public List<UserDefinedFieldInfo> mItems;
    /**
     * Stays 0 when the object is built with the empty constructor.
     */
    @JSONField(name = "M2")
    public long mLatestVersion;

    public GetUserDefinedFieldListByOwnerTypeResult() {
    }

    @JSONCreator
    public GetUserDefinedFieldListByOwnerTypeResult(@JSONField(name = "M1") List<UserDefinedFieldInfo> items, @JSONField(name = "M2") long latestVersion) {
        this.mItems = items;
        this.mLatestVersion = latestVersion;
    }
}
