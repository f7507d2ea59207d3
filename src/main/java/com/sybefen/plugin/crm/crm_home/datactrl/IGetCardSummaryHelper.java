/*
 * Supplies a card's record count and a single numeric sum.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

public interface IGetCardSummaryHelper {
    //总记录
    int getCount();

    double getSingleSum();
}
