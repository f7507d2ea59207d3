/*
 * Groups a return order, its customer order and workflow info as public mutable fields, on top of
 * whatever BaseAddOrEditBean already carries; nothing in this class sets them.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;

public class AddOrEditReturnOrderBean extends BaseAddOrEditBean {
    public ReturnOrderInfo mReturnOrderInfo;
    public CustomerOrderInfo mCustomerOrderInfo;
    public WorkFlowInfo mWorkFlowInfo;
}
