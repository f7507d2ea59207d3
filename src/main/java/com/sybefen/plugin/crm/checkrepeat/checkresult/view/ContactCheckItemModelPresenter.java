/*
 * Renders duplicate-check results for contacts. It accepts only beans whose object type is Contact
 * and uses the primary field's value as the card title, or an empty title when any part of that
 * field is missing.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.view;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;

public class ContactCheckItemModelPresenter extends BaseCheckRepeatItemModelPresenter {

    @Override
    protected void bindItem(CheckRepeatItemModel modelView, CheckResultItemBean checkResultItemBean) {
        if (checkResultItemBean != null) {
            // An empty string, not null, is passed when the primary field, its data or its value
            // is absent, so addTitle always receives text.
            String primaryText = checkResultItemBean.primaryField != null && checkResultItemBean.primaryField.dataInfo != null && checkResultItemBean.primaryField.dataInfo.mFieldvalue != null ? checkResultItemBean.primaryField.dataInfo.mFieldvalue.mValue : "";
            modelView.addTitle(primaryText);
        }
    }

    @Override
    public boolean accepts(CheckResultItemBean o) {
        CheckResultItemBean bean = o;
        return isContactBean(bean);
    }

    public boolean isContactBean(CheckResultItemBean bean) {
        // The null check on objectType is kept before the equality test, so a bean without a type
        // is rejected rather than compared.
        return (bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Contact);
    }
}
