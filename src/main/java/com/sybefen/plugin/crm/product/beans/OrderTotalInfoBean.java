/*
 * Serializable holder for order totals: a discount, the total and payable amounts kept as text,
 * and an authField value.
 */
package com.sybefen.plugin.crm.product.beans;

import java.io.Serializable;

public class OrderTotalInfoBean implements Serializable {
    public double discount = 100;
    public String totalMoney = "";
    public String shouldPayMoney = "";
    /**
     * Stays 2 under the three-argument constructor, and only the four-argument constructor
     * replaces it.
     */
    public int authField = 2;

    public OrderTotalInfoBean(double discount, String totalMoney, String shouldPayMoney) {
        this.discount = discount;
        this.totalMoney = totalMoney;
        this.shouldPayMoney = shouldPayMoney;
    }

    public OrderTotalInfoBean(double discount, String totalMoney, String shouldPayMoney, int authField) {
        this.discount = discount;
        this.totalMoney = totalMoney;
        this.shouldPayMoney = shouldPayMoney;
        this.authField = authField;
    }
}
