/*
 * Holds one product category record mapped to JSON by fastjson, where the wire keys M1 to M6 stand
 * for id, code, name, parent id, order and update time. fastjson builds instances through the
 * annotated constructor, which also replaces an empty parent id with
 * ProductCategoryDao.rootParentId(), so every top-level category shares one parent key. The path
 * and level fields are excluded from JSON in both directions, so after parsing they keep their
 * defaults of null and 0.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.db.dao.ProductCategoryDao;

import java.io.Serializable;

public class ProductCategoryInfo implements Serializable {

    @JSONField(name = "M1")
    public String id;//ID
    @JSONField(name = "M2")
    public String categoryCode;//编号
    @JSONField(name = "M3")
    public String name;//名称
    @JSONField(name = "M4")
    public String pId;//父ID
    @JSONField(deserialize = false, serialize = false)
    public String path;//产品目录路径

    @JSONField(name = "M5")
    public int categoryOrder;//商品类别顺序
    @JSONField(deserialize = false, serialize = false)
    public int level;//层
    @JSONField(name = "M6")
    public long updateTime;//更新时间

    public boolean isHaveChild;


    @JSONCreator
    public ProductCategoryInfo(@JSONField(name = "M1") String id,
                               @JSONField(name = "M2") String categoryCode,
                               @JSONField(name = "M3") String name,
                               @JSONField(name = "M4") String pId,
                               @JSONField(name = "M5") int categoryOrder,
                               @JSONField(name = "M6") long updateTime) {
        this.id = id;
        this.categoryCode = categoryCode;
        this.name = name;
        this.pId = pId;
        // TextUtils.isEmpty counts both null and "" as empty, so either one falls back to the root
        // parent id.
        if (TextUtils.isEmpty(this.pId)) {//父ID为空时使用根节点的父ID
            this.pId = ProductCategoryDao.rootParentId();
        }
        this.categoryOrder = categoryOrder;
        this.updateTime = updateTime;
    }

    /**
     * This constructor skips the root parent fallback, so pId stays null until it is assigned.
     */
    public ProductCategoryInfo() {
    }
}
