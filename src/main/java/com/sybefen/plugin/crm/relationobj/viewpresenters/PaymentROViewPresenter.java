/*
 * Presents trade-payment rows in a relation-object list. accepts takes beans of the payment type,
 * and row data is cast to TradePaymentInfo. A row tap opens the payment detail page by
 * tradePaymentID. buildAddIntent opens the payment add-or-edit screen, seeded with the source
 * object derived from the bean.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.payment.AddOrEditPaymentAct;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class PaymentROViewPresenter extends BaseRelationObjViewPresenter {
    @Override
    public void bindInnerData(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        // Binding a row goes to the empty onPaymentInfoItemAction hook. A click on the row opens the
        // detail page.
        onPaymentInfoItemAction(context,view,modelView,(TradePaymentInfo) data,position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        openPaymentDetail(context,view,modelView,(TradePaymentInfo) data,position);
    }

    @Override
    public boolean accepts(Object data) {
        // The argument is cast to RelationObjBean. A null bean gives false.
        return isPaymentBean((RelationObjBean) data);
    }

    public boolean isPaymentBean(RelationObjBean relationObjBean) {
        return relationObjBean != null && relationObjBean.objectType == ServiceObjectType.Payment;
    }

    public PaymentROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    public void openPaymentDetail(Context context, ObjListModelView view, CrmModelView modelView, TradePaymentInfo data, int position){
        // Only tradePaymentID is sent to the detail page.
        context.startActivity(PaymentDetailAct.getIntent(context, data.tradePaymentID));
    }
    public void onPaymentInfoItemAction(Context context, ObjListModelView view, CrmModelView modelView, TradePaymentInfo data, int position) {

    }
    @Override
    protected Intent buildAddIntent(Context context, final RelationObjBean bean) {
        // getAddIntentWithRO builds the Intent for AddOrEditPaymentAct and carries the object that
        // toSourceObject derives from the bean.
        return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditPaymentAct.class, toSourceObject(bean));
    }
}
