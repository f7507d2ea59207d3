// Stand-in for the host app's SelectProductInfo: the plug-in's older copy (com.sybefen.plugin.crm.selectobject.product.beans.SelectProductInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.controller.product.beans;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;

import java.io.Serializable;

/**
 * 方便选择产品的产品信息
 */
public class SelectProductInfo implements Serializable {
    private static final long serialVersionUID = -4443450757120812743L;
    public static final String KEY_SELECT_ALL_PRODUCT = "select_all_product";

    public ProductInfo mProductInfo;
    public ProductExtraInfo mExtraInfo;

    public SelectProductInfo() {
        this.mProductInfo = new ProductInfo();
        this.mExtraInfo = new ProductExtraInfo();
    }

    //只比较产品的id
    @Override
    public boolean equals(Object o) {
        // Equality depends only on productID. It returns false when either side has a null
        // mProductInfo.
        if (o != null && o instanceof SelectProductInfo) {
            if (this.mProductInfo != null && ((SelectProductInfo) o).mProductInfo != null) {
                return TextUtils.equals(this.mProductInfo.productID, ((SelectProductInfo) o).mProductInfo.productID);
            }
        }
        return false;
    }

    /**
     * Overwrites any edited values: sale price becomes the list price and the discount goes back
     * to "100".
     */
    public void fillRawData() {
        mExtraInfo.salePrice = mProductInfo.price;
        mExtraInfo.mDiscount = "100";
    }


    /**
     * Builds a "select all" item whose productID is KEY_SELECT_ALL_PRODUCT. equals and the picked
     * map treat it like a product with that ID.
     */
    public static SelectProductInfo createSelectAllProduct() {
        SelectProductInfo info = new SelectProductInfo();
        info.mProductInfo.name = "全选";
        info.mProductInfo.productID = KEY_SELECT_ALL_PRODUCT;
        return info;
    }

    /** A product standing in for a scanned code that matched none. */
    public boolean isFakeProduct;
    public com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean mSelectObjectBean;
    public boolean mIsBelongAlreadyScan;
    public String tradeProductID;

    public String uniqueId() {
        return mProductInfo == null ? null : mProductInfo.productID;
    }
}
