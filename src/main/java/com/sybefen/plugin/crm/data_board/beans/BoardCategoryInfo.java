/*
 * Holds one board category for JSON mapping: an int key, a string value and the list of statistics
 * items it contains. All three map to the short keys M1 to M3.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BoardCategoryInfo implements Serializable {
    @JSONField(name = "M1")
    public int mCategoryKey;
    @JSONField(name = "M2")
    public String mCategoryValue;
    @JSONField(name = "M3")
    public List<StatisticsItemInfo> mItems;

    public BoardCategoryInfo() {
    }

    /**
     * fastjson builds the object through this constructor and matches each parameter to a JSON key
     * by its JSONField name.
     */
    @JSONCreator
    public BoardCategoryInfo(
            @JSONField(name = "M1") int mCategoryKey,
            @JSONField(name = "M2") String mCategoryValue,
            @JSONField(name = "M3") List<StatisticsItemInfo> mItems) {
        this.mCategoryKey = mCategoryKey;
        this.mCategoryValue = mCategoryValue;
        this.mItems = mItems;
    }
}
