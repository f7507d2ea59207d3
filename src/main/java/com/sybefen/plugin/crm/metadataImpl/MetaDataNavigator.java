/*
 * Maps a metadata object's apiName to the Intent that opens its detail screen.
 * CoreObjType.valueOfApiName turns the apiName into a core type. Each core type that has its own
 * CRM screen gets that screen's Intent, built with the target's ID. A null type, or a core type
 * without a case here, falls through to DefaultNavigator. Only getDetailIntent is overridden, so
 * every other navigation stays with the default navigator.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.navigator.DefaultNavigator;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.metadata.customeraccount.CustomerAccountDetailActivity;
import com.sybefen.plugin.crm.metadata.prepay.PrepayDetailActivity;
import com.sybefen.plugin.crm.metadata.pricebook.PriceBookDetailAct;
import com.sybefen.plugin.crm.metadata.rebate.income.RebateIncomeDetailActivity;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.product.ProductDetailAct;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.visit.VisitDetailAct;

/**
 * Opens the CRM's own detail screens for the objects that have one; the others, and editing and
 * picking, go to the metadata screens.
 */
public class MetaDataNavigator extends DefaultNavigator {

    @Override
    public Intent getDetailIntent(Context context, String apiName, String targetID) {
        // type is null when the apiName is not a core object, for example a custom object, and the
        // switch is then skipped.
        CoreObjType type = CoreObjType.valueOfApiName(apiName);
        if (type != null) {
            switch (type) {
                case Customer:
                    return CustomerDetailAct.getIntent(context, targetID);
                case Contact:
                    // The contact screen takes a third argument, which is passed as null here, the
                    // same as for products.
                    return ContactDetailAct.getIntent(context, targetID, null);
                case SalesClue:
                    return LeadsDetailAct.getIntent(context, targetID);
                case Opportunity:
                    return OpportunityDetailAct.getIntent(context, targetID);
                case Product:
                    return ProductDetailAct.getIntent(context, targetID, null);
                case MarketingEvent:
                    return MarketingEventDetailAct.getIntent(context, targetID);
                case Payment:
                    return PaymentDetailAct.getIntent(context, targetID);
                case Refund:
                    return RefundDetailAct.getIntent(context, targetID);
                case Bill:
                    return BillDetailAct.getIntent(context, targetID);
                case Order:
                    return OrderDetailAct.getIntent(context, targetID);
                case ReturnOrder:
                    return ReturnOrderDetailAct.getIntent(context, targetID);
                case Visit:
                    return VisitDetailAct.getIntent(context, targetID);
                case Contract:
                    return ContractDetailActivity.getIntent(context, targetID);
                case PriceBook:
                    // From here down the screens also receive apiName as well as the ID, so each
                    // one gets the object name from the caller.
                    return PriceBookDetailAct.getIntent(context, apiName, targetID);
                case Prepay:
                    return PrepayDetailActivity.getIntent(context, apiName, targetID);
                case RebateIncome:
                    return RebateIncomeDetailActivity.getIntent(context, apiName, targetID);
                case CustomerAccount:
                    return CustomerAccountDetailActivity.getIntent(context, apiName, targetID);
                // Core types with no case here, such as SaleAction or VisitAction, break out of
                // the switch and go to the default screen below.
                default:
                    break;
            }
        }
        // Reached for unknown apiNames and unmatched core types alike, so every apiName gets some
        // Intent from one of the two paths.
        return super.getDetailIntent(context, apiName, targetID);
    }
}
