/*
 * Builds the row for a return order shown in a related-records list. It keeps the same key, item
 * id, matching and detail navigation as ReturnOrderListViewPresenter, but uses a different row
 * layout. Each row shows the code and status, the submit time formatted by dateFormat, and the
 * return amount. It applies no show-right masking and does not override hasItemBackground.
 */
package com.sybefen.plugin.crm.returnorder.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReturnOrderRelationListViewPresenter extends BaseListViewPresenter {

    /**
     * Formats submitTime as year, month, day, hour and minute in the Chinese locale. This single
     * instance is reused by every bind on this presenter, and SimpleDateFormat is not thread-safe,
     * so binds must not run concurrently.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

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
        // The item id is createTime through getCreateTime, and it is 0 for a null record.
        return getCreateTime((ReturnOrderInfo) bean);
    }

    @Override
    public boolean accepts(Object o) {
        return isReturnOrder((ListBean) o);
    }

    public long getCreateTime(ReturnOrderInfo returnOrderInfo) {
        return returnOrderInfo == null ? 0 : returnOrderInfo.createTime;
    }

    /**
     * 创建列表项视图
     */
    protected CrmModelView createStatusItemView(Context context, ListBean mdl) {
        // Always an ObjModelTextStatus, whatever the bean holds.
        return new ObjModelTextStatus(context);
    }

    /**
     * 绑定列表项视图
     */
    protected void bindItemView(CrmModelView mdlView, ListBean mdl) {
        if (mdlView instanceof ObjModelTextStatus) {
            ObjModelTextStatus view = (ObjModelTextStatus) mdlView;
            // mdl.data is cast to ReturnOrderInfo without a check, because accepts only looks at
            // objectType.
            ReturnOrderInfo data = (ReturnOrderInfo) mdl.data;
            ReturnOrderStatus returnOrderStatus = ReturnOrderStatus.getStatus(data.status);
            // submitTime is read as milliseconds since the epoch, in the default time zone. A zero
            // value is formatted as the epoch instant, not replaced by "--".
            String strSubmitTime = CrmStrUtils.defaultIfEmpty(dateFormat.format(new Date(data.submitTime)), "--");
            view.setValues("\u9000\u8d27\u5355\u7f16\u53f7\uff1a" + CrmStrUtils.defaultIfEmpty(data.mShowReturnOrderCode, "--"), returnOrderStatus.resId, returnOrderStatus.des);
            view.addTextModel(view.getContext(), "\u63d0\u4ea4\u65f6\u95f4", strSubmitTime);
            // The amount goes straight through formatGroupedInteger, with no show-right check.
            view.addMoneyModel(view.getContext(), true, "\u9000\u8d27\u91d1\u989d\uff08\u5143\uff09", CrmStrUtils.formatGroupedInteger(data.shouldReturnMoney));
        }
    }


    public String getReturnOrderId(ReturnOrderInfo info) {
        return info.returnOrderID;
    }

    public boolean isReturnOrder(ListBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.ReturnOrder;
    }

    public void openDetail(Activity activity, ReturnOrderInfo info) {
        // Opens the detail activity with returnOrderID alone.
        Intent intent = ReturnOrderDetailAct.getIntent(activity, info.returnOrderID);
        activity.startActivity(intent);
    }
}
