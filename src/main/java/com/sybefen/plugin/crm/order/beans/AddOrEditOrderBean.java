/*
 * Holder extending BaseAddOrEditBean with an order's info, its workflow info and a list of new
 * order id strings. Every field is public, starts null and has no accessor.
 */
package com.sybefen.plugin.crm.order.beans;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;

import java.util.ArrayList;

public class AddOrEditOrderBean extends BaseAddOrEditBean {
    public CustomerOrderInfo mOrderInfo;
    public WorkFlowInfo mWorkFlowInfo;
    public ArrayList<String> mNewOrderIdList;

}
