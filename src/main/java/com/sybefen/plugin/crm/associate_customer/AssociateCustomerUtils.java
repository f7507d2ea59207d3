/*
 * Converts between the customer bean types used when picking customers (CustomerSimpleInfo,
 * CustomerAddressInfo and AShortFCustomer), copying only a subset of fields each way.
 * normalizeGeoString rewrites geo strings in the marker format into a "longitude|latitude" pair,
 * and toShortCustomerMap applies the simple conversion to a whole selection map.
 */
package com.sybefen.plugin.crm.associate_customer;

import android.location.Address;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.Collection;
import java.util.LinkedHashMap;

public class AssociateCustomerUtils {

    /**
     * Copies only id, name and owner name; distance, geo and address stay at their defaults.
     */
    public static AShortFCustomer toShortCustomer(CustomerSimpleInfo customerSimpleInfo) {
        AShortFCustomer aShortFCustomer = new AShortFCustomer();
        aShortFCustomer.customerID = customerSimpleInfo.customerID;
        aShortFCustomer.name = customerSimpleInfo.name;
        aShortFCustomer.ownerName = customerSimpleInfo.ownerName;
        return aShortFCustomer;
    }

    public static AShortFCustomer toShortCustomerWithAddress(CustomerAddressInfo customerInfoWithAddr) {
        AShortFCustomer aShortFCustomer = new AShortFCustomer();
        aShortFCustomer.customerID = customerInfoWithAddr.customerID;
        aShortFCustomer.name = customerInfoWithAddr.name;
        // The distance arrives as a string and is parsed via SafeStrUtils.parseDoubleSafe.
        aShortFCustomer.distance = SafeStrUtils.parseDoubleSafe(customerInfoWithAddr.distance);
        aShortFCustomer.geo = normalizeGeoString(customerInfoWithAddr.geo);
        aShortFCustomer.address = customerInfoWithAddr.address;
        aShortFCustomer.locationID = customerInfoWithAddr.locationID;
        return aShortFCustomer;
    }

    public static CustomerAddressInfo toAddressInfo(AShortFCustomer shortFCustomer) {
        CustomerAddressInfo customerAddressInfo = new CustomerAddressInfo();
        // Sets type to 0 and copies only id and name.
        customerAddressInfo.type = 0;
        customerAddressInfo.customerID = shortFCustomer.customerID;
        customerAddressInfo.name = shortFCustomer.name;
        return customerAddressInfo;
    }

    public static CustomerSimpleInfo toSimpleInfo(AShortFCustomer shortCustomer) {
        CustomerSimpleInfo customerSimpleInfo = new CustomerSimpleInfo();
        customerSimpleInfo.customerID = shortCustomer.customerID;
        customerSimpleInfo.name = shortCustomer.name;
        customerSimpleInfo.ownerName = shortCustomer.ownerName;
        return customerSimpleInfo;
    }

    /**
     * Null or empty input gives "". A string containing "#%$" is parsed by CrmUtils.toAddress and
     * rebuilt as longitude, then "|", then latitude. Any other string is returned unchanged.
     */
    public static String normalizeGeoString(String geo) {
        if (TextUtils.isEmpty(geo)) {
            return "";
        }
        if (geo.contains("#%$")) {
            Address storeAddress = CrmUtils.toAddress(geo);
            geo = String.valueOf(storeAddress.getLongitude()) + "|" + String.valueOf(storeAddress.getLatitude());
        }
        return geo;
    }

    /**
     * The result is keyed by each value's customerID, not by the source keys, and keeps insertion
     * order; if two values share an id, the later one wins. A null or empty input gives an empty
     * map, never null.
     */
    public static LinkedHashMap<String, AShortFCustomer> toShortCustomerMap(LinkedHashMap<String, CustomerSimpleInfo> customerMap) {
        LinkedHashMap<String, AShortFCustomer> shortCustomerMap = new LinkedHashMap<String, AShortFCustomer>();
        if (customerMap != null && customerMap.size() > 0) {
            Collection<CustomerSimpleInfo> values = customerMap.values();
            for (CustomerSimpleInfo value : values) {
                shortCustomerMap.put(value.customerID, toShortCustomer(value));
            }
        }
        return shortCustomerMap;
    }

}
