/*
 * Receives order products as a string, plus the extend-mode flag.
 */
package com.sybefen.plugin.crm.returnorder.contract;

public interface GetOrderProductsCallback {
    void getOrderProducts(String orderProducts, boolean isExtendMode);
}
