/*
 * Node in a product category tree that holds a code, a name, child nodes and a parent link. Nodes
 * that fastjson parses from keys M1 to M3 are marked non-local. Nodes from the other two
 * constructors are marked local and may carry a ProductCategoryInfo.
 */
package com.sybefen.plugin.crm.product.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ProductCategoryInfo;

import java.io.Serializable;
import java.util.List;

public class ProductEnumDetailInfo implements Serializable {
    /** 枚举中的key值 */
    @JSONField(name = "M1")
    public String mItemcode;
    /** 枚举中的value值 */
    @JSONField(name = "M2")
    public String mItemname;
    /** 子元素 */
    @JSONField(name = "M3")
    public List<ProductEnumDetailInfo> mChildren;

    /** 是否来自本地  */
    public final boolean mIsGetDataFromLocal;

    /**
     * Starts false and is not set anywhere in this class.
     */
    public boolean mIsInPath = false;

    public ProductCategoryInfo mProductCategoryInfo;

    /**
     * No constructor sets this, and parsing fills only the children, so the parent link stays null
     * until other code assigns it.
     */
    public ProductEnumDetailInfo mParentItem; // 父元素

    /** 来自本地 */
    public ProductEnumDetailInfo() {
        this.mIsGetDataFromLocal = true;
    }

    /** 来自本地 */
    public ProductEnumDetailInfo(String itemCode, String itemName, ProductCategoryInfo productCategoryInfo) {
        this.mItemcode = itemCode;
        this.mItemname = itemName;
        this.mProductCategoryInfo = productCategoryInfo;
        this.mIsGetDataFromLocal = true;
    }

    /** 来自JSON解析 */
    @JSONCreator
    public ProductEnumDetailInfo(@JSONField(name = "M1") String itemCode,
                                 @JSONField(name = "M2") String itemName,
                                 @JSONField(name = "M3") List<ProductEnumDetailInfo> children) {
        this.mItemcode = itemCode;
        this.mItemname = itemName;
        this.mChildren = children;
        // The flag is final, so of the three constructors only this one yields a node marked not
        // local.
        this.mIsGetDataFromLocal = false;
    }
}
