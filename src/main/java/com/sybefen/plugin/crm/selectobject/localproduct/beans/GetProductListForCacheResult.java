/*
 * Holds the product-list cache-sync response. fastjson fills the short product records, the
 * deleted-entry strings and the update time from the response keys "M1", "M2" and "M3" through the
 * annotated constructor.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ShortProductInfo;

import java.io.Serializable;
import java.util.List;

public class GetProductListForCacheResult implements Serializable {
    private static final long serialVersionUID = -473056048217070603L;
    @JSONField(name = "M1")
    public List<ShortProductInfo> updateList;
    @JSONField(name = "M2")
    public List<String> deletedList;
    @JSONField(name = "M3")
    public long updateTime;

    /**
     * fastjson creates instances through this constructor, so a new field needs a matching
     * annotated parameter here or it stays at its default.
     */
    @JSONCreator
    public GetProductListForCacheResult(@JSONField(name = "M1") List<ShortProductInfo> m1,
                                        @JSONField(name = "M2") List<String> m2,
                                        @JSONField(name = "M3") long m3) {
        this.updateList = m1;
        this.deletedList = m2;
        this.updateTime = m3;
    }

    public GetProductListForCacheResult() {
    }
}
