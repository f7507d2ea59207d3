/*
 * Handles adding a contact from a customer record. The customer is passed to the add screen as the
 * related source object, beside the back fill info the base class adds.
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

public class MetaCustomerAddContact extends BaseAddOldObjAction {
    @Override
    public boolean accept(AddRelatedContext context) {
        // Matches only when the context's own API name is the customer's and its target is the
        // contact's; a null context is rejected before either getter runs.
        return context != null && TextUtils.equals(context.getApiName(), CoreObjType.Customer.apiName)
                && TextUtils.equals(context.getTargetApiName(), CoreObjType.Contact.apiName);
    }

    @Override
    protected void fillBundle(@NonNull Bundle bundle, @NonNull ObjectData review) {
        // The record's ID serves as both the CustomerInfo ID and the CrmSourceObject ID; for
        // example, ID c1 named Shop yields CustomerInfo(c1, Shop) wrapped with Customer type and
        // ID c1.
        String id = review.getID();
        String name = review.getName();
        CustomerInfo sourceObj = new CustomerInfo();
        sourceObj.customerID = id;
        sourceObj.name = name;
        bundle.putSerializable("relatedObjectSourceObject", new CrmSourceObject(ServiceObjectType.Customer, id, sourceObj));
    }
}
