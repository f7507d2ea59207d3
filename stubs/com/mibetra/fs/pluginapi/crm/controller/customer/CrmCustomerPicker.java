// Stand-in for the host app's picker of customers (visit customer selection).
package com.mibetra.fs.pluginapi.crm.controller.customer;

import com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig;
import com.mibetra.fs.pluginapi.crm.controller.MultiPickerTemplate;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

public class CrmCustomerPicker extends MultiPickerTemplate<CustomerInfo, SelectVisitCustomerConfig> {
    private boolean mOnlyChooseOne;

    @Override
    public void initPicker(SelectVisitCustomerConfig config) {
        if (config != null) {
            mOnlyChooseOne = config.mOnlyChooseOne;
            if (config.mRecoverList != null) pickBatch(new java.util.ArrayList<>(config.mRecoverList), true);
        }
        backup();
    }

    @Override
    public void reversePick(CustomerInfo item) {
        reversePick(item, mOnlyChooseOne);
    }

    @Override
    protected String idOf(CustomerInfo item) {
        return item.customerID;
    }
}
