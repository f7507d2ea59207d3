/*
 * The server's reply to the sync info request: a list of CRMSyncInfo under the JSON key M1, which
 * saveSyncInfos reads and which may be null.
 */
package com.sybefen.plugin.crm.sync.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCRMSyncInfoResult implements Serializable {
    @JSONField(name = "M1")
    public List<CRMSyncInfo> mCRMSyncs;
}
