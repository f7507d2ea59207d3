/*
 * A plain value holder whose fields are public and mutable. hasPriceBook is set apart from
 * priceBookId, so the two are not kept in step.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

/**
 * What the order's master form tells the product parts: the price book, the customer and whether
 * the order has a price book.
 */
public class MasterForExternalUsedData {
    public String priceBookId;
    public String accountId;
    public boolean hasPriceBook;

    public MasterForExternalUsedData(String priceBookId, String accountId, boolean hasPriceBook) {
        this.priceBookId = priceBookId;
        this.accountId = accountId;
        this.hasPriceBook = hasPriceBook;
    }
}
