/*
 * Binds the marketing-event info view and presenter to the generic user-defined-info contract
 * without adding members.
 */
package com.sybefen.plugin.crm.marketingevent.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface MarketingEventInfoContract {
    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter {
    }
}
