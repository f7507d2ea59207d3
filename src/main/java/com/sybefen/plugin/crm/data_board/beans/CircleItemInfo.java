/*
 * Pairs an int ID with a name for a circle entry, mapped to JSON keys M1 and M2. BoardFilterInfo
 * holds a list of these under M19.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CircleItemInfo implements Serializable {
    /**
     * The ID is an int, the same type as BoardFilterInfo.mCircleID and as the entries of
     * DataBoardQueryInfo.circleIDs.
     */
    @JSONField(name = "M1")
    public int mID;
    @JSONField(name = "M2")
    public String mName;

    public CircleItemInfo() {
    }

    @JSONCreator
    public CircleItemInfo(
            @JSONField(name = "M1") int mID,
            @JSONField(name = "M2") String mName) {
        this.mID = mID;
        this.mName = mName;
    }
}
