/*
 * Plain public-field holder for saving a lead as a customer: the lead ID, the chosen customer, a
 * state code, and the associated customer's ID and name plus the typed name.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.beans;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.io.Serializable;

public class LeadsToCustomerSaveArg implements Serializable {

    public String leadsID;
    public CustomerInfo selectedCustomer;



    public int customerState;


    public String associateCustomerId;
    public String associateCustomerName;
    public String inputCustomerName;
}
