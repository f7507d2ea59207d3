/*
 * Handles adding an opportunity from a customer record. The customer's ID and name go to the add
 * screen as the related source object.
 */
package com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;

public class MetaCustomerAddOpportunity extends BaseAddOldObjAction {
    @Override
    public boolean accept(AddRelatedContext context) {
        // True only for a non-null context going from the customer API name to the opportunity API
        // name; TextUtils.equals lets either name be null without throwing.
        return context != null && TextUtils.equals(context.getApiName(), CoreObjType.Customer.apiName)
                && TextUtils.equals(context.getTargetApiName(), CoreObjType.Opportunity.apiName);
    }

    @Override
    protected void fillBundle(@NonNull Bundle bundle, @NonNull ObjectData review) {
        // For example, a record with ID c7 named Shop becomes a Customer-typed CrmSourceObject
        // with ID c7 holding CustomerInfo(c7, Shop).
        String id = review.getID();
        String name = review.getName();
        CustomerInfo sourceObj = new CustomerInfo();
        sourceObj.customerID = id;
        sourceObj.name = name;
        bundle.putSerializable("relatedObjectSourceObject", new CrmSourceObject(ServiceObjectType.Customer, id, sourceObj));
    }
}
