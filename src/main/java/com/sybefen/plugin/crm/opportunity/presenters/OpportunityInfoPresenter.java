/*
 * Presents an opportunity's user-defined fields and hides the LoseType field unless the
 * opportunity's status is FAILED.
 */
package com.sybefen.plugin.crm.opportunity.presenters;

import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.opportunity.contract.OpportunityInfoContract;

import java.util.List;

public class OpportunityInfoPresenter extends BaseUserDefinedInfoPresenter<OpportunityInfo, OpportunityInfoContract.View> implements OpportunityInfoContract.Presenter {

    public OpportunityInfoPresenter(OpportunityInfoContract.View view, OpportunityInfo entityData, List<UserDefinedFieldInfo> fieldInfos,
                                    List<UserDefineFieldDataInfo> dataInfos) {
        super(view, entityData, fieldInfos, dataInfos);
    }

    @Override
    protected boolean isValidField(UserDefinedFieldInfo fieldInfo) {
        // && binds tighter than ?:, so a non-FAILED status together with the name "LoseType"
        // returns false, and every other case falls through to the base rule. info is the entity
        // data held by the base presenter.
        return info.mStatus != OpportunityStatus.FAILED.id && fieldInfo.mFieldname.equals("LoseType") ? false : super.isValidField(fieldInfo);
    }
}
