/*
 * Renders trade bills as ObjModelProgressTextNum rows and opens BillDetailAct when a row is
 * tapped. Unlike BillListViewPresenter, it formats the bill date itself with dateFormat and shows
 * code, amount and date but no status. Wrapper and raw-bean casts follow the same split: ListBean
 * for creating, binding and accepting, TradeBillInfo for key, id and detail.
 */
package com.sybefen.plugin.crm.bill.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BillRelationListViewPresenter extends BaseListViewPresenter {
    /**
     * The pattern gives a four-digit year, a two-digit month and a two-digit day, joined by the
     * Chinese year, month and day characters.
     */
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

    protected CrmModelView createModelView(Context context, ListBean listBean) {
        return new ObjModelProgressTextNum(context);
    }

    protected void bindModelView(CrmModelView cv, ListBean listBean) {
        // Binding needs both the right view type and a Bill wrapper; otherwise the row is left
        // untouched.
        if (cv instanceof ObjModelProgressTextNum && listBean.objectType.equals(ServiceObjectType.Bill)) {
            TradeBillInfo info = ((TradeBillInfo) listBean.data);
            String billNo = info.mShowTradeBillCode;
            // Null becomes "" here and then "--" in setValues, so null and empty codes display the
            // same.
            billNo = TextUtils.isEmpty(billNo) ? "" : billNo;
            // fields without view permission are masked
            String tm = FieldAuthUtils.isHasShowRight(info.billTime)?dateFormat.format(new Date(info.billTime)):"*****";
            tm = CrmStrUtils.defaultIfEmpty(tm, "--");
            // Unlike the date, the amount string gets no "--" fallback.
            String va = FieldAuthUtils.isHasShowRight(info.billMoney)?CrmStrUtils.formatMoney(info.mShowBillMoney):"*****";
            ((ObjModelProgressTextNum) cv).setValues("开票申请编号：" + CrmStrUtils.defaultIfEmpty(billNo, "--"),"开票金额 ( 元 )", va);
            ((ObjModelProgressTextNum) cv).addTextModel(cv.getContext(),"开票日期", tm);

        }
    }

    public void openDetail(Activity act, TradeBillInfo billInfo) {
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
        return listBean != null && listBean.objectType == ServiceObjectType.Bill;
    }

}
