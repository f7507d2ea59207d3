/*
 * Empty result for a state change; nothing is read from the response.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import java.io.Serializable;

public class UpdateMarketingEventStateResult implements Serializable {
    public UpdateMarketingEventStateResult() {
    }
}
