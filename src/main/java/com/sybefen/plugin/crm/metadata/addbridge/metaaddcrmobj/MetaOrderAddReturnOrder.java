/*
 * Handles adding a return order from an order record. The order and its customer are passed to the
 * add screen as the related source object.
 */
package com.sybefen.plugin.crm.metadata.addbridge.metaaddcrmobj;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;

public class MetaOrderAddReturnOrder extends BaseAddOldObjAction {
    @Override
    public boolean accept(AddRelatedContext context) {
        // Accepts a non-null context going from the order API name to the return order API name;
        // TextUtils.equals tolerates null names.
        return context != null && TextUtils.equals(context.getApiName(), CoreObjType.Order.apiName)
                && TextUtils.equals(context.getTargetApiName(), CoreObjType.ReturnOrder.apiName);
    }

    @Override
    protected void fillBundle(@NonNull Bundle bundle, @NonNull ObjectData review) {
        String id = review.getID();
        String name = review.getName();
        // Built exactly as for an order-to-contract add: the ID becomes customerTradeID and the
        // record name becomes tradeCode.
        CustomerOrderInfo sourceObj = new CustomerOrderInfo();
        sourceObj.customerTradeID = id;
        sourceObj.tradeCode = name;
        // account_id and account_id__r give the customer's ID and display name, so an order under
        // customer c1 named Shop sets customerID c1 and customerName Shop.
        sourceObj.customerID = review.getString("account_id");
        sourceObj.customerName = review.getString("account_id__r");
        bundle.putSerializable("relatedObjectSourceObject",
                new CrmSourceObject(ServiceObjectType.Order, id, sourceObj));
    }
}
