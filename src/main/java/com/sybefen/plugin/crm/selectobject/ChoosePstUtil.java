/*
 * Picks the selection presenter that matches the object type in a CrmObjectSelectConfig. The
 * config's type is converted with ServiceObjectType.valueOfCore and then compared by its numeric
 * value against fifteen known service types in an if/else chain. The first match builds its
 * presenter from the same four arguments the caller passed in. An unmatched type is logged and
 * yields null, so callers get either a type-specific presenter or nothing.
 */
package com.sybefen.plugin.crm.selectobject;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.BaseSelectObjectPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectBillPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectContactPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectContractPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectCustomerPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectInventoryPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectLeadsPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectMarketingEventPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectOpportunityPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectOrderPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectPaymentPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectProductPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectRefundPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectReturnOrderPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectSalesActionPst;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectVisitPst;

public class ChoosePstUtil {
    /**
     * Log tag used only for the unmatched-type error at the end of createPresenter.
     */
    private static final String TAG = ChoosePstUtil.class.getSimpleName().toString();

    /**
     * The class holds only a static factory, so it is never instantiated.
     */
    private ChoosePstUtil() {
    }

    /**
     * Builds a new presenter on each call and caches none. The activity, view, config and picker
     * go unchanged to the chosen presenter's constructor. When the type has no branch the result
     * is null, so it must be checked before use.
     */
    public static SelectObjectContract.Presenter createPresenter(BaseActivity baseActivity, SelectObjectContract.View view,
                                                                 CrmObjectSelectConfig config, CrmMultiObjectPicker crmPicker) {
        // Stays null unless a branch below assigns it; BaseSelectObjectPst is the common parent
        // type, so any branch's presenter can be stored here.
        BaseSelectObjectPst presenter = null;
        // The branches compare this service type's int value field rather than the constant
        // itself, so if two constants shared a value, the earlier branch in the chain would win.
        ServiceObjectType serviceObjectType = ServiceObjectType.valueOfCore(config.mSelectObjectType);
        if (ServiceObjectType.SalesClue.value == serviceObjectType.value) {
            presenter = new SelectLeadsPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Customer.value == serviceObjectType.value) {
            presenter = new SelectCustomerPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Contact.value == serviceObjectType.value) {
            presenter = new SelectContactPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Opportunity.value == serviceObjectType.value) {
            presenter = new SelectOpportunityPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.ReturnOrder.value == serviceObjectType.value) {
            presenter = new SelectReturnOrderPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Visit.value == serviceObjectType.value) {
            presenter = new SelectVisitPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Inventory.value == serviceObjectType.value) {
            presenter = new SelectInventoryPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Payment.value == serviceObjectType.value) {
            presenter = new SelectPaymentPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Refund.value == serviceObjectType.value) {
            presenter = new SelectRefundPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Bill.value == serviceObjectType.value) {
            presenter = new SelectBillPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Contract.value == serviceObjectType.value) {
            presenter = new SelectContractPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Product.value == serviceObjectType.value) {
            presenter = new SelectProductPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.Order.value == serviceObjectType.value) {
            presenter = new SelectOrderPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.SaleAction.value == serviceObjectType.value) {
            presenter = new SelectSalesActionPst(baseActivity, view, config, crmPicker);
        } else if (ServiceObjectType.MarketingEvent.value == serviceObjectType.value) {
            presenter = new SelectMarketingEventPst(baseActivity, view, config, crmPicker);
        } else {
            // Any other type, such as one without a matching Select*Pst class above, is only
            // logged with its value and description, and null is returned.
            CrmLog.e(TAG, "not defined pst: " + serviceObjectType.value + " " + serviceObjectType.description);
        }
        return presenter;
    }
}
