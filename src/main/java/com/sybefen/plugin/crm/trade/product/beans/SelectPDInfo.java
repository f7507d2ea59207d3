/*
 * Holds one selected product line as plain strings (ID, name, price, unit, amount, discount and
 * total), none of them parsed or checked here.
 */
package com.sybefen.plugin.crm.trade.product.beans;

import java.io.Serializable;

public class SelectPDInfo implements Serializable {
	/**
	 * A fixed version ID keeps stored instances readable by Java deserialization after compatible
	 * edits to the class.
	 */
	private static final long serialVersionUID = -295005618971011615L;

	public SelectPDInfo(String productID, String name, String price,
			String unit, String amount, String discount, String total) {
		super();
		this.mProductID = productID;
		this.mProductName = name;
		this.mProductPrice = price;
		this.mProductUnit = unit;
		this.mAmount = amount;
		this.mDiscount = discount;
		this.mTotal = total;
	}

	public String mProductID;
	public String mProductName;
	public String mProductPrice;
	public String mProductUnit;
	public String mAmount;
	public String mDiscount;
	public String mTotal;
}
