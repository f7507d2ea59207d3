/*
 * Holds the list reply by mapping JSON key M1 to the inventory records; the annotated constructor
 * used for decoding stores the list exactly as given, null included.
 */
package com.sybefen.plugin.crm.inventory.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取盘点列表的 Result.
 */

public class GetInventoryListResult implements Serializable {

    @JSONField(name = "M1")
    public List<InventoryInfo> mInventoryInfos;

    public GetInventoryListResult() {

    }

    @JSONCreator
    public GetInventoryListResult(@JSONField(name = "M1") List<InventoryInfo> results) {
        mInventoryInfos = results;
    }

}
