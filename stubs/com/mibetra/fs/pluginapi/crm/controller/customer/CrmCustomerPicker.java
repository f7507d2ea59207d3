// Stand-in for the host app's CrmCustomerPicker.
package com.mibetra.fs.pluginapi.crm.controller.customer;

public class CrmCustomerPicker {
}
