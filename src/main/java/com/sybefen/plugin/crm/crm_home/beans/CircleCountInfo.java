/*
 * Holds a circle's id, name and count, decoded from a response whose keys M1 to M3 map onto these
 * fields.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CircleCountInfo implements Serializable {

    @JSONField(name = "M1")
    public int mCircleID;

    @JSONField(name = "M2")
    public String mName;

    @JSONField(name = "M3")
    public int mCount;

    public CircleCountInfo() {

    }

    /**
     * Lets fastjson build the object through this constructor, matching each argument by its
     * M-key.
     */
    @JSONCreator
    public CircleCountInfo(@JSONField(name = "M1") int mCircleID, @JSONField(name = "M2") String mName, @JSONField(name = "M3") int mCount) {
        this.mCircleID = mCircleID;
        this.mName = mName;
        this.mCount = mCount;
    }
}
