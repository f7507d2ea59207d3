/*
 * One entry of the server's sync info list, read by SFASyncInfoManager.saveSyncInfos.
 */
package com.sybefen.plugin.crm.sync.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The latest version the server has of one kind of cached data (a SyncInfoType key).
 */
public class CRMSyncInfo implements Serializable {
    /**
     * fastjson maps the JSON keys M1 and M2 onto these two fields.
     */
    @JSONField(name = "M1")
    public int mSyncType;
    @JSONField(name = "M2")
    public long mLatestVersion;
}
