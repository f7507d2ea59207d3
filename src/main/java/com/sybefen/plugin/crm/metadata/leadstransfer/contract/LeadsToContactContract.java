/*
 * View and Presenter pair for the contact form of a lead transfer. It reuses the base add/edit
 * contract, and the view adds an upload-success callback.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface LeadsToContactContract {
    interface View extends BaseUserDefinedAddOrEditContract.View {
        void onUploadSuccess();
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
    }
}
