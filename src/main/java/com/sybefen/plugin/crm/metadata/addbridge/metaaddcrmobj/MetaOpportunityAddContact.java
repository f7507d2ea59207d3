/*
 * Handles adding a contact from an opportunity record. The opportunity and its owning customer are
 * passed to the add screen as the related source object.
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

public class MetaOpportunityAddContact extends BaseAddOldObjAction {

    @Override
    public boolean accept(AddRelatedContext context) {
        // Matches a non-null context whose API name is the opportunity's and whose target is the
        // contact's.
        return context != null && TextUtils.equals(context.getApiName(), CoreObjType.Opportunity.apiName)
                && TextUtils.equals(context.getTargetApiName(), CoreObjType.Contact.apiName);
    }

    @Override
    protected void fillBundle(@NonNull Bundle bundle, @NonNull ObjectData review) {
        // The record's ID is used both inside OpportunityInfo and as the CrmSourceObject ID.
        String id = review.getID();
        String name = review.getName();
        OpportunityInfo sourceObj = new OpportunityInfo();
        sourceObj.mOpportunityID = id;
        sourceObj.mName = name;
        // The owning customer's ID comes from the record's account_id field and its display name
        // from account_id__r. For example, account_id c1 and account_id__r Shop set mCustomerID c1
        // and mCustomerName Shop.
        sourceObj.mCustomerID = review.getString("account_id");
        sourceObj.mCustomerName = review.getString("account_id__r");
        bundle.putSerializable("relatedObjectSourceObject",
                new CrmSourceObject(ServiceObjectType.Opportunity, id, sourceObj));
    }
}
