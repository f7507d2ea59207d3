/*
 * Plain serializable holder pairing an int type with a customer record and an opportunity record;
 * it has no JSON key mapping.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

import com.sybefen.plugin.crm.customer.beans.CustomerCombineSalerInfo;

import java.io.Serializable;

public class SaleTeamData implements Serializable{
	public int type;
	public CustomerCombineSalerInfo customerCombineSalerInfo;
	public OpportunityCombineSalerInfo opportunityCombineSalerInfo;
}
