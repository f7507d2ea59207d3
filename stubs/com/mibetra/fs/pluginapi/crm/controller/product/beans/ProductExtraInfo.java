// Stand-in for the host app's ProductExtraInfo: the plug-in's older copy (com.sybefen.plugin.crm.selectobject.product.beans.ProductExtraInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.controller.product.beans;

import java.io.Serializable;

public class ProductExtraInfo implements Serializable {
    private static final long serialVersionUID = -7824017818189346148L;
    /**
     * 数量
     */
    public double mAmount;
    /**
     * 扣率
     */
    public String mDiscount;
    /**
     * 售价
     */
    public String salePrice;
    /**
     * 备注
     */
    public String summary;

    public String mProductID;

    /**
     * Resets the editable fields to zero or empty strings; mProductID is not touched.
     */
    public void clean() {
        mAmount = 0;
        mDiscount = "";
        salePrice = "";
        summary = "";
    }

    // What the host's version adds:
    public double limitOrderAmount;
}
