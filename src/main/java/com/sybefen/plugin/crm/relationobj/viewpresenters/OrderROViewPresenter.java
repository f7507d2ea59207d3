/*
 * Presents customer-order rows in a relation-object list. accepts takes beans of the order type,
 * and row data is cast to CustomerOrderCardInfo. A row tap opens the order detail page by trade
 * ID. Adding skips buildAddIntent, which returns null. Instead, openAddPage tracks a card-add
 * event and starts the order add controller for a result. It passes a source object built from the
 * bean and the request code taken from the contract view.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrderController;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

/**
 * 订单对关联对象视图
 */
public class OrderROViewPresenter extends BaseRelationObjViewPresenter {
    @Override
    public void bindInnerData(Context context, ObjListModelView objListModelView, CrmModelView modelView, Object data, int position) {
        // Binding a row goes to the empty onOrderItemAction hook. A click on the row opens the
        // detail page.
        onOrderItemAction(context, objListModelView, modelView, (CustomerOrderCardInfo) data, position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView objListModelView, CrmModelView modelView, Object data, int position) {
        openOrderDetail(context, objListModelView, modelView, (CustomerOrderCardInfo) data, position);
    }

    @Override
    public boolean accepts(Object data) {
        // The argument is cast to RelationObjBean. A null bean gives false.
        return isOrderBean((RelationObjBean) data);
    }

    public boolean isOrderBean(RelationObjBean relationObjBean) {
        return relationObjBean != null && relationObjBean.objectType == ServiceObjectType.Order;
    }

    public OrderROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    public void openOrderDetail(Context context, ObjListModelView objListModelView, CrmModelView modelView, CustomerOrderCardInfo data, int position) {
        // Only customerTradeID reaches the detail page.
        context.startActivity(OrderDetailAct.getIntent(context, data.customerTradeID));
    }

    public void onOrderItemAction(Context context, ObjListModelView objListModelView, CrmModelView modelView, CustomerOrderCardInfo data, int position) {

    }

    @Override
    protected Intent buildAddIntent(Context context, final RelationObjBean bean) {
        // Returns null, since openAddPage below launches the add screen through AddOrderController
        // instead.
        return null;
    }

    @Override
    public void openAddPage(Context context, final RelationObjBean bean) {
        // Tracked before any check, so the event is recorded even when nothing is launched.
        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.CardAdd, bean.objectType, bean.sourceDataId);
        // Launching needs both a FragmentActivity context and a non-null contract view. Without
        // either, the method ends after tracking.
        if (context instanceof FragmentActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (contractView != null) {
                // The bean's objectWithFunc is stored on the contract view before the add screen
                // starts.
                contractView.setAddObjectWithFunc(bean.objectWithFunc);
                // The activity is passed twice, with null and false as the other fixed arguments.
                // The source object is rebuilt from the bean's source type, id and data, and the
                // request code comes from the contract view.
                AddOrderController.startAddForResult(baseActivity, baseActivity, null, new CrmSourceObject(bean.sourceObjType, bean.sourceDataId, bean.sourceData), false, contractView.getAddRequestCode());
            }
        }
    }
}
