/*
 * Two customer states, each carrying a numeric code, 0 or 1, and a display label in the public
 * fields value and desc.
 */
package com.sybefen.plugin.crm.customer.beans;

import java.io.Serializable;

public enum NearCustomerType implements Serializable {
    FOLLOWING(0, "跟进中"),

    NO_RECEIVE(1, "未领取");

    public int value;

    public String desc;

    NearCustomerType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
