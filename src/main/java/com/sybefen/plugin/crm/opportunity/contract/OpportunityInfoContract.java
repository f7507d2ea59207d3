/*
 * Binds the user-defined info view and presenter base contracts to each other without adding any
 * methods.
 */
package com.sybefen.plugin.crm.opportunity.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

/**
 * Description：商机信息界面的契约管理器
 * <p>
 */
public interface OpportunityInfoContract {

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {
    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter {
    }
}
