/*
 * Serializable row for a product tied to a return order. It adds order and trade ids, a selected
 * product, a return price and custom field data to the checkbox state inherited from
 * BaseCheckBoxData.
 */
package com.sybefen.plugin.crm.product.beans;

import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.inventory.bean.BaseCheckBoxData;

import java.io.Serializable;

public class RelativeProductsData extends BaseCheckBoxData implements Serializable {

    /**
     * The String ids default to empty text rather than null, so a default-constructed row reads as
     * blank.
     */
    public String returnOrderId = ""; //产品关联退货单的ID
    public String returnOrderProductId = ""; //产品关联退货单的转变成产品的ID

    public SelectProductInfo info;
    public String returnPrice = "";
    public String tradeProductID = ""; //订单产品id
    public String customerTradeID = ""; //客户订单id
    public UserDefineFieldDataListInfo dataListInfo;

    public RelativeProductsData() {
    }

    /**
     * Sets the inherited isSelected and edit fields and always creates a fresh SelectProductInfo.
     * The no-argument constructor leaves info null instead.
     */
    public RelativeProductsData(String returnOrderId, String returnOrderProductId, boolean isSelected, int edit) {
        this.returnOrderId = returnOrderId;
        this.returnOrderProductId = returnOrderProductId;
        this.isSelected = isSelected;
        this.edit = edit;
        info = new SelectProductInfo();
    }

    public SelectProductInfo getInfo() {
        return info;
    }

    public void setInfo(SelectProductInfo info) {
        this.info = info;
    }

    public String getReturnOrderId() {
        return returnOrderId;
    }

    public String getReturnOrderProductId() {
        return returnOrderProductId;
    }

    public void setReturnOrderId(String returnOrderId) {
        this.returnOrderId = returnOrderId;
    }

    public void setReturnOrderProductId(String returnOrderProductId) {
        this.returnOrderProductId = returnOrderProductId;
    }
}
