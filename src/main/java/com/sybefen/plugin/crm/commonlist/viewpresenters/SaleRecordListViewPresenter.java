/*
 * Presents ListBeans whose objectType is SaleRecord as ListObjItemModelView rows. Each row is
 * built from two ObjItemData entries taken from the SaleRecordInfo in bean.data. The row id is
 * sendTime, the key is always "" and openDetail does nothing. Rows get no selector background,
 * since hasItemBackground keeps its default.
 */
package com.sybefen.plugin.crm.commonlist.viewpresenters;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.customer.beans.SaleRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class SaleRecordListViewPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object o) {
        // The ListBean cast selects the createView(Context, ListBean) overload below.
        return createView(context, (ListBean)o);
    }

    /**
     * 创建Item的View
     * @param context
     * @param bean
     * @return
     */
    protected CrmModelView createView(Context context, ListBean bean) {
        return new ListObjItemModelView(context);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object o) {
        bindView(crmModelView, (ListBean)o);
    }

    /**
     * 绑定数据
     * @param crmModelView
     * @param bean
     */
    protected void bindView(CrmModelView crmModelView, ListBean bean) {
        // bean.data must be a non-null SaleRecordInfo, because buildItems reads its fields without
        // a null check.
        if (crmModelView instanceof ListObjItemModelView) {
            ((ListObjItemModelView)crmModelView).bindItems(buildItems(crmModelView.getContext(), (SaleRecordInfo)(bean.data)));
        }
    }

    /**
     * 当为SaleRecord时，我们选择处理对应的数据。
     * @param bean
     * @return
     */
    @Override
    public boolean accepts(Object bean) {
        return isSaleRecord((ListBean)bean);
    }

    @Override
    public long getItemId(Object o) {
        return getSendTime((SaleRecordInfo)o);
    }

    @Override
    public String getKey(Object o) {
        return getRecordKey((SaleRecordInfo)o);
    }

    @Override
    public void openDetail(Activity activity, Object o) {
        openRecordDetail(activity, (SaleRecordInfo)o);
    }

    public void openRecordDetail(Activity activity, SaleRecordInfo saleRecordInfo) {
        // 不做处理
    }

    /**
     * 发送时间
     * @param info
     * @return
     */
    public long getSendTime(SaleRecordInfo info) {
        // A null info yields 0.
        return info == null ? 0 : info.sendTime;
    }

    /**
     * 销售记录Key
     * @param info
     * @return
     */
    public String getRecordKey(SaleRecordInfo info) {
        // Every record gets the same empty key, so keys do not tell records apart.
        return "";
    }

    /**
     * 是否是SaleRecordInfo
     * @param bean
     * @return
     */
    public boolean isSaleRecord(ListBean bean) {
        // A null bean yields false.
        return bean != null && bean.objectType == ServiceObjectType.SaleRecord;
    }

    /**
     * Item中Field的数据
     * @param saleRecordInfo
     * @return
     */
    protected List<ObjItemData> buildItems(Context context, SaleRecordInfo saleRecordInfo) {
        List<ObjItemData> items = new ArrayList<>();
        // Entry 0 pairs the employee's name with the send-time string, using TEXT_WITH_DIV.
        ObjItemData itemContent = new ObjItemData(0, saleRecordInfo.employeeName, saleRecordInfo.sendTimeStr, ObjItemType.TEXT_WITH_DIV);
        items.add(itemContent);

        // Entry 1 shows the message content as TEXT_TITLE with span 2, and 4dp is converted to
        // pixels for the device before it is passed as the first padding value.
        itemContent = new ObjItemData(1, saleRecordInfo.sendContent, ObjItemType.TEXT_TITLE);
        itemContent.span = 2;
        itemContent.setPadding(FSScreen.dip2px(context, 4), 0);
        items.add(itemContent);

        return items;
    }
}
