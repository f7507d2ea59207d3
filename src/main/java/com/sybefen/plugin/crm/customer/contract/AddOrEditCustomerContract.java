/*
 * Pairs a presenter and a view for adding or editing a customer on top of the shared user-defined
 * add/edit contract, adding a zone-scoped create call and a cascade update.
 */
package com.sybefen.plugin.crm.customer.contract;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

import java.util.List;

public interface AddOrEditCustomerContract {

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter{
        void addNewCustomer(int zoneId);
    }

    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter>{
        void updateCascadeInfo(List<EnumDetailInfo> enumDetailInfoList);

    }
}
