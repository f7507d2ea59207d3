/*
 * An empty serializable type with no fields, so it carries no data.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.bean;

import java.io.Serializable;

public class DeleteInvoiceResult implements Serializable{

}
