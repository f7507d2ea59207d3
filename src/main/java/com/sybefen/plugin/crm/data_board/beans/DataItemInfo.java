/*
 * Pairs a string ID with a name for a data item, mapped to M1 and M2. BoardFilterInfo keeps a list
 * of these under M18.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DataItemInfo implements Serializable {
    /**
     * The ID is a String, like the entries of BoardFilterInfo.mStatisticItemIDs.
     */
    @JSONField(name = "M1")
    public String mID;
    @JSONField(name = "M2")
    public String mName;

    public DataItemInfo() {
    }

    @JSONCreator
    public DataItemInfo(
            @JSONField(name = "M1") String mID,
            @JSONField(name = "M2") String mName) {
        this.mID = mID;
        this.mName = mName;
    }
}
