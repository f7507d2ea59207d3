/*
 * Carries one circle record as a fastjson bean: seven package-private fields, each exposed by a
 * getter and setter pair that name the same short JSON key, M1 through M7, so the annotations fix
 * the wire keys, not the Java names.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class CircleSolidInfo {
    int circleID;
    int parentCircleID;
    String name;
    String nameSpell;
    long createTime;
    int circleOrder;
    String nameOrder;

    /**
     * The getter's key governs writing and the setter's key governs reading, so both must change
     * together or a serialized object would not read back.
     */
    @JSONField(name = "M1")
    public int getCircleID() {
        return circleID;
    }

    @JSONField(name = "M1")
    public void setCircleID(int circleID) {
        this.circleID = circleID;
    }

    @JSONField(name = "M2")
    public int getParentCircleID() {
        return parentCircleID;
    }

    @JSONField(name = "M2")
    public void setParentCircleID(int parentCircleID) {
        this.parentCircleID = parentCircleID;
    }

    @JSONField(name = "M3")
    public String getName() {
        return name;
    }

    @JSONField(name = "M3")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "M4")
    public String getNameSpell() {
        return nameSpell;
    }

    @JSONField(name = "M4")
    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    /**
     * If M5 is absent from the input, createTime keeps the primitive default 0 rather than null.
     */
    @JSONField(name = "M5")
    public long getCreateTime() {
        return createTime;
    }

    @JSONField(name = "M5")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "M6")
    public int getCircleOrder() {
        return circleOrder;
    }

    @JSONField(name = "M6")
    public void setCircleOrder(int circleOrder) {
        this.circleOrder = circleOrder;
    }

    @JSONField(name = "M7")
    public String getNameOrder() {
        return nameOrder;
    }

    @JSONField(name = "M7")
    public void setNameOrder(String nameOrder) {
        this.nameOrder = nameOrder;
    }
}
