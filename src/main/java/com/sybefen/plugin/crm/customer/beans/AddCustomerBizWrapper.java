package com.sybefen.plugin.crm.customer.beans;

import android.location.Address;

import com.sybefen.plugin.crm.customer.AddNewCMSource;

import java.io.Serializable;

/**
 * Bundles the ids, address and source for adding a customer; the constructor stores each argument
 * as given, nulls included. The address is not serialized.
 */
public class AddCustomerBizWrapper implements Serializable {

    /**
     * Keep this value fixed so instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = -9202887091464948591L;

    public String mHighSeaId;
    public String mLeadsId;
    public String mContactId;
    public transient Address mAddress;
    public AddNewCMSource mSource;

    public AddCustomerBizWrapper(String highSeaId, String leadsId, String contactId, Address address, AddNewCMSource source) {
        mHighSeaId = highSeaId;
        mLeadsId = leadsId;
        mContactId = contactId;
        mAddress = address;
        mSource = source;
    }

}
