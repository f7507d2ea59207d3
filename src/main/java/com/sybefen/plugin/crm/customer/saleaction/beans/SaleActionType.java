package com.sybefen.plugin.crm.customer.saleaction.beans;

/**
 * Declaration order fixes ordinal(): UNDONE 0, GOING 1, DONE 2.
 */
public enum SaleActionType {

    UNDONE, GOING, DONE //售前 进行中 售后

}
