/*
 * Renders duplicate-check results for customers. It accepts only beans whose object type is
 * Customer. Unlike the other item types, the title also carries a deal status taken from the
 * secondary field. Its text is looked up through CustomerDealStat, which supplies both the status
 * icon and its description.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.view;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;

public class CustomerCheckItemModelPresenter extends BaseCheckRepeatItemModelPresenter {

    @Override
    protected void bindItem(CheckRepeatItemModel modelView, CheckResultItemBean checkResultItemBean) {
        if (checkResultItemBean != null) {
            // Both strings default to empty, so a missing primary or secondary field still gives a
            // title, with the status lookup done on an empty string.
            String primaryText = "";
            String dealStatStr = "";
            if (checkResultItemBean.primaryField != null && checkResultItemBean.primaryField.dataInfo != null && checkResultItemBean.primaryField.dataInfo.mFieldvalue != null) {
                primaryText = checkResultItemBean.primaryField.dataInfo.mFieldvalue.mValue;
            }
            if (checkResultItemBean.secondaryField != null && checkResultItemBean.secondaryField.dataInfo != null && checkResultItemBean.secondaryField.dataInfo.mFieldvalue != null) {
                dealStatStr = checkResultItemBean.secondaryField.dataInfo.mFieldvalue.mValue;
            }
            // The lookup on the same string is done twice, once for the drawable and once for the
            // description. Both therefore come from one CustomerDealStat value.
            modelView.addTitleWithStat(primaryText, CustomerDealStat.getDealStat(dealStatStr).drawable, CustomerDealStat.getDealStat(dealStatStr).getDes());
        }
    }

    @Override
    public boolean accepts(CheckResultItemBean o) {
        CheckResultItemBean bean = o;
        return isCustomerBean(bean);
    }

    public boolean isCustomerBean(CheckResultItemBean bean) {
        // A bean with a null type is rejected here. The presenter for the matching type picks up
        // each other object type.
        return (bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Customer);
    }
}
