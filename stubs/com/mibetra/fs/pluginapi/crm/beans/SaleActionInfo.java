// Stand-in for the host app's SaleActionInfo: the plug-in's older copy (com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;

public class SaleActionInfo implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 739538352043513454L;
    public String mCustomerID;
    public String mCustomerName;
    public String mSaleActionID;
    public String mSaleActionName;

    public SaleActionInfo() {
        super();
    }

    public SaleActionInfo(String customerID, String customerName, String saleActionID, String saleActionName) {
        super();
        mCustomerID = customerID;
        mCustomerName = customerName;
        mSaleActionID = saleActionID;
        mSaleActionName = saleActionName;
    }

    // What the host's version adds:
    public String mShowSaleActionName;
}
