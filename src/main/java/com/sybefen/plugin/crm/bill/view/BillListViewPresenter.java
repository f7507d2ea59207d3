/*
 * Renders trade bills as ObjModelTextStatus list rows and opens BillDetailAct when a row is
 * tapped. accepts claims only ListBean wrappers of type Bill. createViewInstance, bindView and
 * accepts receive that wrapper, while getKey, getItemId and openDetail cast their argument
 * straight to TradeBillInfo. Amount and date fields the user may not view are shown as "*****".
 */
package com.sybefen.plugin.crm.bill.view;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.bill.beans.BillState;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BillListViewPresenter extends BaseListViewPresenter {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    @Override
    protected CrmModelView createViewInstance(Context context, Object dataBean) {
        return createModelView(context, (ListBean) dataBean);
    }

    @Override
    public String getKey(Object dataBean) {
        return getTradeBillId((TradeBillInfo) dataBean);
    }

    @Override
    public void openDetail(Activity context, Object data) {
        openDetail(context, (TradeBillInfo) data);
    }

    @Override
    protected void bindView(CrmModelView cv, Object infoBean) {
        bindModelView(cv, (ListBean) infoBean);
    }

    @Override
    public long getItemId(Object data) {
        // The bill time doubles as the item id; a null bill gives 0.
        return getBillTime((TradeBillInfo) data);
    }

    @Override
    public boolean accepts(Object dataBean) {
        return isBillBean((ListBean) dataBean);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    protected CrmModelView createModelView(Context context, ListBean listBean) {
        return new ObjModelTextStatus(context);
    }

    protected void bindModelView(CrmModelView cv, ListBean listBean) {
        // Any other view type is left unbound.
        if (cv instanceof ObjModelTextStatus) {
            ObjModelTextStatus vh = (ObjModelTextStatus) cv;
            TradeBillInfo item = ((TradeBillInfo) listBean.data);
            // BillState supplies both the status icon resource and its text for the row.
            BillState billState = BillState.getStat(item.status);

            // fields without view permission are masked
            String mn = FieldAuthUtils.isHasShowRight(item.billMoney) ? CrmStrUtils.formatMoney(item.mShowBillMoney) : "*****";
            String tm = FieldAuthUtils.isHasShowRight(item.billTime) ? DateTimeUtils.formatTime2(vh.getContext(), item.billTime) : "*****";
            // "--" only replaces an empty formatted time; a masked time stays "*****" because that
            // string is not empty.
            tm = CrmStrUtils.defaultIfEmpty(tm, "--");

            // A missing bill code shows as "--"; the customer name is passed as it is.
            vh.setValues("开票申请编号：" + CrmStrUtils.defaultIfEmpty(item.mShowTradeBillCode, "--"), billState.resId, billState.des);
            vh.setAttachTitle(item.mShowCustomerName);
            vh.addMoneyModel(cv.getContext(), "开票金额（元）", mn);
            vh.setTipText("开票日期 " + tm);
        }
    }

    public void openDetail(Activity act, TradeBillInfo billInfo) {
        // Both the bill id and the whole bill are handed to BillDetailAct.getIntent.
        act.startActivity(BillDetailAct.getIntent(act, billInfo.tradeBillID, billInfo));
    }

    public long getBillTime(TradeBillInfo billInfo) {
        return billInfo == null ? 0 : billInfo.billTime;
    }

    public String getTradeBillId(TradeBillInfo billInfo) {
        // No null check here, unlike getBillTime.
        return billInfo.tradeBillID;
    }

    public boolean isBillBean(ListBean listBean) {
        // objectType is compared by reference, and a null wrapper is rejected.
        return listBean != null && listBean.objectType == ServiceObjectType.Bill;
    }
}
