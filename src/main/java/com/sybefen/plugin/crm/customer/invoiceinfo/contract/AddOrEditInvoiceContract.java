/*
 * Contract for the invoice add and edit screen. The presenter also takes the default flag and the
 * invoice type that was chosen. The view supplies the field definitions the form is built from.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.contract;

import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;

import java.util.List;

public interface AddOrEditInvoiceContract {
    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        void setDefault(boolean isDefault);

        void setInvoiceType(InvoiceInfoUtils.InvoiceType invoiceType);
    }

    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        List<UserDefinedFieldInfo> makeUserDefinedFieldInfo();
    }
}
