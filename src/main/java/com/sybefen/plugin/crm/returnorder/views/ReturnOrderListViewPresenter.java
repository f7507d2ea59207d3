/*
 * Creates and fills the row view for each return order in a CRM list, and supplies the key, item
 * id and detail navigation that BaseListViewPresenter uses. accepts and the view methods take a
 * ListBean whose data holds the ReturnOrderInfo. getKey, getItemId and openDetail cast their
 * argument straight to ReturnOrderInfo. Rows show the code and status, the customer name, the
 * return amount and the return date, and the amount and date are masked when the user lacks show
 * right on them.
 */
package com.sybefen.plugin.crm.returnorder.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class ReturnOrderListViewPresenter extends BaseListViewPresenter {
    @Override
    protected boolean hasItemBackground() {
        // Rows of this list request the item background from the base class.
        return true;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object o) {
        return createStatusItemView(context, (ListBean) o);
    }

    @Override
    public String getKey(Object bean) {
        return getReturnOrderId((ReturnOrderInfo) bean);
    }

    @Override
    public void openDetail(Activity activity, Object o) {
        openDetail(activity, (ReturnOrderInfo) o);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object o) {
        bindItemView(modelView, (ListBean) o);
    }

    @Override
    public long getItemId(Object bean) {
        // The numeric item id is createTime, while getKey uses the returnOrderID string.
        return getCreateTime((ReturnOrderInfo) bean);
    }

    @Override
    public boolean accepts(Object o) {
        return isReturnOrder((ListBean) o);
    }

    public long getCreateTime(ReturnOrderInfo returnOrderInfo) {
        // A null record yields 0.
        return returnOrderInfo == null ? 0 : returnOrderInfo.createTime;
    }

    /**
     * 创建列表项视图
     */
    protected CrmModelView createStatusItemView(Context context, ListBean mdl) {
        // Every row gets an ObjModelTextStatus, and the bean is not consulted, so bindItemView's
        // type check always passes for views made here.
        return new ObjModelTextStatus(context);
    }

    /**
     * 绑定列表项视图
     */
    protected void bindItemView(CrmModelView mdlView, ListBean mdl) {
        // Views of any other type are left untouched.
        if (mdlView instanceof ObjModelTextStatus) {
            ObjModelTextStatus view = (ObjModelTextStatus) mdlView;
            // mdl.data is cast without a check, because accepts only looks at the bean's
            // objectType.
            ReturnOrderInfo data = (ReturnOrderInfo) mdl.data;
            ReturnOrderStatus returnOrderStatus = ReturnOrderStatus.getStatus(data.status);
            // Amount and date each become "*****" without show right. Only the date then falls
            // back to "--" when its text is empty.
            String strPrice = FieldAuthUtils.isHasShowRight(data.shouldReturnMoney) ? CrmStrUtils.formatGroupedInteger(data.shouldReturnMoney) : "*****";
            String returnTime = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(data.returnTime) ? DateTimeUtils.formatTime2(view.getContext(), data.returnTime) : "*****", "--");
            // The title is the label plus the code, or "--" when the code is empty, and it is
            // paired with the status's icon resource and description.
            view.setValues("\u9000\u8d27\u5355\u7f16\u53f7\uff1a" + CrmStrUtils.defaultIfEmpty(data.mShowReturnOrderCode, "--"), returnOrderStatus.resId, returnOrderStatus.des);
            view.setAttachTitle(data.mShowCustomerName);
            // The customer name is set just above as the attached title, and the date goes into
            // the tip text below, after its label.
            view.addMoneyModel(mdlView.getContext(), "\u9000\u8d27\u91d1\u989d\uff08\u5143\uff09", strPrice);
            view.setTipText("\u9000\u5355\u65e5\u671f " + returnTime);
        }
    }


    public String getReturnOrderId(ReturnOrderInfo info) {
        return info.returnOrderID;
    }

    public boolean isReturnOrder(ListBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.ReturnOrder;
    }

    public void openDetail(Activity activity, ReturnOrderInfo info) {
        // The detail activity is started with returnOrderID alone.
        Intent intent = ReturnOrderDetailAct.getIntent(activity, info.returnOrderID);
        activity.startActivity(intent);
    }

}
