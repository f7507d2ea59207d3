/*
 * Response wrapper for an attachment list, stored under fastjson key M1 and rebuilt through the
 * @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetAttachListResult implements Serializable {
    @JSONField(name = "M1")
    public List<AttachInfo> mAttachInfoList;

    public GetAttachListResult() {
    }

    @JSONCreator
    public GetAttachListResult(@JSONField(name = "M1") List<AttachInfo> attachInfoList) {
        this.mAttachInfoList = attachInfoList;
    }
}
