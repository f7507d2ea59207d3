/*
 * Declares the Presenter and View pair for the push-remind detail screen, each only extending
 * BaseFakeUserDefinedContract with nothing added.
 */
package com.sybefen.plugin.crm.remind.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedContract;

public interface PushRemindDetailContract {
    interface Presenter extends BaseFakeUserDefinedContract.Presenter {

    }

    interface View<T extends BaseFakeUserDefinedContract.Presenter> extends BaseFakeUserDefinedContract.View<T> {
    }
}
