// Stand-in for the host app's OrderProductPriceType.
package com.mibetra.fs.pluginapi.crm.controller.product.beans;

public enum OrderProductPriceType {
    PRODUCT_PRICE, SALE_PRICE;
}
