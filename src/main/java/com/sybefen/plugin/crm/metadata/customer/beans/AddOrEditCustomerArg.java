package com.sybefen.plugin.crm.metadata.customer.beans;

import android.location.Address;

import com.sybefen.plugin.crm.customer.AddNewCMSource;

import java.io.Serializable;

/**
 * Handed to the fragment. address may be null, and highSeaId may be null or empty. address is not
 * serialized, so an argument read back from a parcel has no address.
 */
public class AddOrEditCustomerArg implements Serializable {
    public String highSeaId;
    public AddNewCMSource source;
    public transient Address address;
}
