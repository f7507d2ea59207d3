/*
 * Carries one operation log entry: when it happened, who did it, the operation type and name, and
 * the message text. Each field is a plain getter and setter pair, and fastjson maps both accessors
 * of a field to one short JSON key, M1 through M6, so the JSON names stay compact while the Java
 * names stay readable.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class LogMsg {

    /**
     * 操作时间
     */
    private long operTime;

    /**
     * 操作人id
     */
    private int userId;

    /**
     * 操作人名字
     */
    private String userName;

    /**
     * 操作类型编号
     */
    private int operType;

    /**
     * 日志消息
     */
    private String msg;

    /**
     * 操作名称
     */
    private String operName;

    /**
     * A getter and its setter must carry the same key, or serialization writes one name while
     * deserialization looks for another.
     */
    @JSONField(name = "M1")
    public long getOperTime() {
        return operTime;
    }

    @JSONField(name = "M1")
    public void setOperTime(long operTime) {
        this.operTime = operTime;
    }

    /**
     * The id in M2 and the name in M3 are set independently, so nothing here keeps them
     * consistent.
     */
    @JSONField(name = "M2")
    public int getUserId() {
        return userId;
    }

    @JSONField(name = "M2")
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @JSONField(name = "M3")
    public String getUserName() {
        return userName;
    }

    @JSONField(name = "M3")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JSONField(name = "M4")
    public int getOperType() {
        return operType;
    }

    @JSONField(name = "M4")
    public void setOperType(int operType) {
        this.operType = operType;
    }

    @JSONField(name = "M5")
    public String getMsg() {
        return msg;
    }

    @JSONField(name = "M5")
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @JSONField(name = "M6")
    public String getOperName() {
        return operName;
    }

    @JSONField(name = "M6")
    public void setOperName(String operName) {
        this.operName = operName;
    }
}
