/*
 * Orders CustomerAddressInfo objects by their distance strings parsed as doubles, smallest first.
 * It is a raw Comparator, so both arguments are cast. If a NumberFormatException escapes the
 * parse, a warning is logged and the pair compares as equal, returning 0.
 */
package com.sybefen.plugin.crm.map.adapter;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.Comparator;

class DistanceComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDistance((CustomerAddressInfo) lhs, (CustomerAddressInfo) rhs);
    }

    public int compareDistance(CustomerAddressInfo lhs, CustomerAddressInfo rhs) {
        try {
            // The parsed values are compared directly, so distances less than 1 apart still order
            // correctly.
            return Double.compare(SafeStrUtils.parseDoubleSafe(lhs.distance), SafeStrUtils.parseDoubleSafe(rhs.distance));
        } catch (NumberFormatException e) {
            // The warning is logged under CustomerInfoAdapter's tag and shows both raw distance
            // strings.
            CrmLog.w(CustomerInfoAdapter.TAG, String.format("Number format error:%1#s or %2#s is not a number.", lhs.distance, rhs.distance));
            e.printStackTrace();
        }
        return 0;
    }
}
