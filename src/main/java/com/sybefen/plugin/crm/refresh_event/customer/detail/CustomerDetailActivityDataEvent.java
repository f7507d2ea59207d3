/*
 * Carries a CustomerDetailActivityData together with a success flag and an optional message, all
 * in public fields that callers can reassign.
 */
package com.sybefen.plugin.crm.refresh_event.customer.detail;

import com.sybefen.plugin.crm.customer.detail.beans.CustomerDetailActivityData;

public class CustomerDetailActivityDataEvent {
    public CustomerDetailActivityData activityData;
    //成功与失败
    public boolean success;
    /**
     * Stays null when the two-argument constructor is used, so readers should check for null
     * before showing it.
     */
    public String message;

    /**
     * Leaves `message` null; use the three-argument form to attach text.
     */
    public CustomerDetailActivityDataEvent(CustomerDetailActivityData activityData, boolean success) {
        this.activityData = activityData;
        this.success = success;
    }

    public CustomerDetailActivityDataEvent(CustomerDetailActivityData activityData, boolean success, String message) {
        this.activityData = activityData;
        this.success = success;
        this.message = message;
    }
}
