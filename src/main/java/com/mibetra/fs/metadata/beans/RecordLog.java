/*
 * Operation log entry parsed from keys M1 to M6: id, message, operator, time, snapshot type and
 * operation type.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

/**
 * The static SNAP_TYPE_SHOW (1) and SNAP_TYPE_NOT_SHOW (0) name the snapShotType values; as static
 * fields they are not part of the JSON mapping.
 */
public class RecordLog {
    /**
     * 日志ID
     */
    @JSONField(name = "M1")
    public String logID;
    /**
     * 日志信息
     */
    @JSONField(name = "M2")
    public String logMsg;
    /**
     * 操作人
     */
    @JSONField(name = "M3")
    public EmpSimpleInfo owner;
    /**
     * 操作时间
     */
    @JSONField(name = "M4")
    public long operationTime;
    /**
     * 是否显示快照
     */
    @JSONField(name = "M5")
    public int snapShotType;

    /**
     * 操作类型
     */
    @JSONField(name = "M6")
    public String operationType;
    /**
     * 展示快照
     */
    public static int SNAP_TYPE_SHOW = 1;
    /**
     * 不展示快照
     */
    public static int SNAP_TYPE_NOT_SHOW = 0;
}
