/*
 * Event class with no fields and an empty constructor, carrying no data.
 */
package com.sybefen.plugin.crm.customer.event.detail;

public class CustomerDetailCombineSalerEvent {

	public CustomerDetailCombineSalerEvent(){
	}
}
