/*
 * Presents trade-refund rows in a relation-object list. accepts takes beans of the refund type,
 * and row data is cast to TradeRefundInfo. A row tap opens the refund detail page by
 * tradeRefundID. buildAddIntent opens the refund add-or-edit screen, seeded with the source object
 * derived from the bean.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.refund.AddOrEditRefundAct;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class RefundROViewPresenter extends BaseRelationObjViewPresenter {
    @Override
    public void bindInnerData(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        // Binding a row goes to the empty onRefundItemAction hook. A click on the row opens the
        // detail page.
        onRefundItemAction(context,view,modelView,(TradeRefundInfo) data,position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        openRefundDetail(context,view,modelView,(TradeRefundInfo) data,position);
    }

    @Override
    public boolean accepts(Object data) {
        // The argument is cast to RelationObjBean. A null bean gives false.
        return isRefundBean((RelationObjBean) data);
    }

    public boolean isRefundBean(RelationObjBean relationObjBean) {
        return relationObjBean != null && relationObjBean.objectType == ServiceObjectType.Refund;
    }

    public RefundROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    public void openRefundDetail(Context context, ObjListModelView view, CrmModelView modelView, TradeRefundInfo data, int position){
        // Only tradeRefundID reaches the detail page.
        context.startActivity(RefundDetailAct.getIntent(context, data.tradeRefundID));
    }
    public void onRefundItemAction(Context context, ObjListModelView view, CrmModelView modelView, TradeRefundInfo data, int position) {

    }
    @Override
    protected Intent buildAddIntent(Context context, final RelationObjBean bean) {
        // getAddIntentWithRO builds the Intent for AddOrEditRefundAct and carries the object that
        // toSourceObject derives from the bean.
        return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditRefundAct.class, toSourceObject(bean));
    }
}
