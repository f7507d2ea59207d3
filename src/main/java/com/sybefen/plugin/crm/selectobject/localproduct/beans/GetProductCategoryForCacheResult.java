/*
 * Holds the category cache-sync response. fastjson maps the response keys "M1", "M2" and "M3" onto
 * the updated categories, the deleted-entry strings and the update time through the annotated
 * constructor. The no-argument constructor leaves both lists null and the time zero.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ProductCategoryInfo;

import java.io.Serializable;
import java.util.List;

public class GetProductCategoryForCacheResult implements Serializable{
    
    private static final long serialVersionUID = -473056048217070604L;
    @JSONField(name = "M1")
    public List<ProductCategoryInfo> updateList;
    @JSONField(name = "M2")
    public List<String> deletedList;
    @JSONField(name = "M3")
    public long updateTime;
    
    @JSONCreator
    public GetProductCategoryForCacheResult(@JSONField(name = "M1") List<ProductCategoryInfo> m1,
                                            @JSONField(name = "M2") List<String> m2,
                                            @JSONField(name = "M3") long m3) {
        this.updateList = m1;
        this.deletedList = m2;
        this.updateTime = m3;
    }
    public GetProductCategoryForCacheResult(){}

}
