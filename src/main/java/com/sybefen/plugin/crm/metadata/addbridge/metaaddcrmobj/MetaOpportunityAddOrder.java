/*
 * Handles adding an order from an opportunity record. The opportunity and its owning customer are
 * handed to the add screen as the related source object.
 */
package com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;

public class MetaOpportunityAddOrder extends BaseAddOldObjAction {
    @Override
    public boolean accept(AddRelatedContext context) {
        // Accepts only a non-null context going from the opportunity API name to the order API
        // name; other pairs reach later registry entries.
        return context != null && TextUtils.equals(context.getApiName(), CoreObjType.Opportunity.apiName)
                && TextUtils.equals(context.getTargetApiName(), CoreObjType.Order.apiName);
    }

    @Override
    protected void fillBundle(@NonNull Bundle bundle, @NonNull ObjectData review) {
        String id = review.getID();
        String name = review.getName();
        // OpportunityInfo takes the record's own ID and name, plus the customer read from
        // account_id and account_id__r.
        OpportunityInfo sourceObj = new OpportunityInfo();
        sourceObj.mOpportunityID = id;
        sourceObj.mName = name;
        sourceObj.mCustomerID = review.getString("account_id");
        // account_id__r supplies the customer's display name and account_id its ID, so an
        // opportunity o2 under customer c1 yields mOpportunityID o2 and mCustomerID c1.
        sourceObj.mCustomerName = review.getString("account_id__r");
        bundle.putSerializable("relatedObjectSourceObject",
                new CrmSourceObject(ServiceObjectType.Opportunity, id, sourceObj));
    }
}
