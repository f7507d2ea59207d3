/*
 * Describes one log entry: a string ID, message text, an EmpSimpleInfo owner, a long time value
 * and two integers, mapped to JSON keys M1 through M6 via getter and setter pairs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

import java.io.Serializable;

public class LogInfo implements Serializable{
    private String logID;
    private String logMsg;
    /**
     * The owner is a nested object, so its own fields appear inside the M3 value rather than at
     * this level.
     */
    private EmpSimpleInfo owner;
    private long operationTime;
    private int snapshotType;
    private int operType;

    @JSONField(name = "M1")
    public String getLogID() {
        return logID;
    }

    @JSONField(name = "M1")
    public void setLogID(String logID) {
        this.logID = logID;
    }

    @JSONField(name = "M2")
    public String getLogMsg() {
        return logMsg;
    }

    @JSONField(name = "M2")
    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    @JSONField(name = "M3")
    public EmpSimpleInfo getOwner() {
        return owner;
    }

    @JSONField(name = "M3")
    public void setOwner(EmpSimpleInfo owner) {
        this.owner = owner;
    }

    /**
     * The primitive numeric fields default to 0 when their keys M4, M5 or M6 are missing, which
     * cannot be told apart from an explicit 0.
     */
    @JSONField(name = "M4")
    public long getOperationTime() {
        return operationTime;
    }

    @JSONField(name = "M4")
    public void setOperationTime(long operationTime) {
        this.operationTime = operationTime;
    }

    @JSONField(name = "M5")
    public int getSnapshotType() {
        return snapshotType;
    }

    @JSONField(name = "M5")
    public void setSnapshotType(int snapshotType) {
        this.snapshotType = snapshotType;
    }

    @JSONField(name = "M6")
    public int getOperType() {
        return operType;
    }

    @JSONField(name = "M6")
    public void setOperType(int operType) {
        this.operType = operType;
    }
}
