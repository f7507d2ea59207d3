/*
 * Holds two fixed lists of product field names, one for price calculation and one for subtotal
 * calculation.
 */
package com.sybefen.plugin.crm.product;

public class ProductCommonDefines {
    public final static String[] priceFields = new String[]{
            "ProductID", "ProductPrice", "Amount", "Discount", "Price"
    };


    public final static String[] subtotalFields = new String[]{
            "ProductID", "Amount", "Price", "SubTotal"
    };



}
