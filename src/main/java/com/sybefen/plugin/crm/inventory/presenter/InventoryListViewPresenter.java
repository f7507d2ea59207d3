/*
 * Builds the row views for inventory entries in the shared list framework. accepts() takes only
 * ListBean entries whose type is Inventory, and each accepted row gets an ObjModelTextStatus view.
 * bindView fills that view with the template name, a status icon and description, the customer and
 * the last edit time. The item id, sort value and key come from the createTime and visitId fields
 * of InventoryInfo.
 */
package com.sybefen.plugin.crm.inventory.presenter;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.inventory.InventoryStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InventoryListViewPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context activity, Object obj) {
        ListBean bean = (ListBean) obj;
        return createInventoryView(activity, bean);
    }

    protected CrmModelView createInventoryView(Context activity, ListBean bean) {
        return new ObjModelTextStatus(activity);
    }

    @Override
    public boolean accepts(Object obj) {
        // The casts in accepts and bindView treat the object as a ListBean, while getItemId,
        // getKey and openDetail cast it straight to InventoryInfo.
        ListBean bean = (ListBean) obj;
        return isInventoryBean(bean);
    }

    public boolean isInventoryBean(ListBean bean) {
        // A null bean or a null type is rejected; otherwise the type must be the Inventory
        // constant itself.
        return bean != null
                && bean.objectType != null
                && bean.objectType == ServiceObjectType.Inventory;
    }

    @Override
    protected void bindView(CrmModelView convertView, Object obj) {
        ListBean bean = (ListBean) obj;
        fillStatusView(convertView, bean);
    }

    protected void fillStatusView(CrmModelView convertView, ListBean bean) {
        // Only ObjModelTextStatus views are filled; any other view is left as it was.
        if (convertView instanceof ObjModelTextStatus) {
            ObjModelTextStatus view = (ObjModelTextStatus) convertView;

            // A new formatter is built on each bind and uses the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm");

            InventoryInfo info = (InventoryInfo) bean.data;
            String visitTemplateName = info.formName;
            // The status resolved from actionStatus supplies both the icon resource and the
            // description text.
            InventoryStatus visitStatus = InventoryStatus.getInventoryStatus(info.actionStatus);

            view.setValues(visitTemplateName,visitStatus.resId, visitStatus.des);//"拜访模版"
            // actionUpdateTime is read as epoch milliseconds and shown in the tip line as the last
            // edit time.
            String createTime = format.format(new Date(info.actionUpdateTime));

            ((ObjModelTextStatus)convertView).addTextModel(convertView.getContext(),"拜访客户",info.customerName);
            ((ObjModelTextStatus)convertView).setTipText("最后编辑时间 " + CrmStrUtils.defaultIfEmpty(createTime,"--"));

        }
    }

    @Override
    public long getItemId(Object obj) {
        // The list id is the creation time, so two entries created in the same millisecond get the
        // same id.
        return getSortValue((InventoryInfo) obj);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    @Override
    public String getKey(Object obj) {
        return getVisitKey((InventoryInfo) obj);
    }

    public String getVisitKey(InventoryInfo info) {
        // Entries are keyed by visit id.
        return info.visitId;
    }

    @Override
    public void openDetail(Activity activity, Object obj) {
        openInventoryDetail(activity, (InventoryInfo) obj);
    }

    public void openInventoryDetail(Activity activity, InventoryInfo info) {
    }

    public long getSortValue(InventoryInfo info) {
        // A null entry sorts with value 0.
        if (info == null) {
            return 0;
        } else {
            return info.createTime;
        }
    }

}
