/*
 * Renders duplicate-check results for opportunities. It accepts only beans whose object type is
 * Opportunity and uses the primary field's value as the card title, with no status shown.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.view;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;

public class OpportunityCheckItemModelPresenter extends BaseCheckRepeatItemModelPresenter {

    @Override
    protected void bindItem(CheckRepeatItemModel modelView, CheckResultItemBean checkResultItemBean) {
        if (checkResultItemBean != null) {
            // Falls back to an empty title when the primary field, its data info or its value is
            // null, so a partly filled bean still binds.
            String primaryText = checkResultItemBean.primaryField != null && checkResultItemBean.primaryField.dataInfo != null && checkResultItemBean.primaryField.dataInfo.mFieldvalue != null ? checkResultItemBean.primaryField.dataInfo.mFieldvalue.mValue : "";
            modelView.addTitle(primaryText);
        }
    }

    @Override
    public boolean accepts(CheckResultItemBean o) {
        CheckResultItemBean bean = o;
        return isOpportunityBean(bean);
    }

    public boolean isOpportunityBean(CheckResultItemBean bean) {
        // Null bean or null type gives false, so these results are left to the other presenters.
        return (bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Opportunity);
    }

}
