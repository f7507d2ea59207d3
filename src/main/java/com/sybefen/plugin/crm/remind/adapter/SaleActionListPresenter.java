/*
 * Presents sale-action confirmation entries inside the shared list framework. The Object-typed
 * overrides cast their argument and forward to typed methods. accepts matches a ListBean whose
 * objectType is SaleAction, createViewInstance builds an ObjModelTextStatus, and bindView fills
 * that view from the SaleActionConfirmInfo held in the bean's data. Entries are keyed by stage ID
 * and identified by update time. The typed methods are public or protected, so a subclass can
 * replace one step without touching the casts.
 */
package com.sybefen.plugin.crm.remind.adapter;

import android.app.Activity;
import android.content.Context;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.remind.beans.SaleActionConfirmInfo;

import java.util.ArrayList;
import java.util.List;

public class SaleActionListPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean) {
        return createStatusView(context, (ListBean) listBean);
    }

    /**
     * The cast is unchecked, so data must be a SaleActionConfirmInfo. Unlike getUpdateTime,
     * getStageId reads the field with no null guard, so data must also be non-null.
     */
    @Override
    public String getKey(Object data) {
        return getStageId((SaleActionConfirmInfo) data);
    }

    @Override
    public void openDetail(Activity activity, Object data) {
        // Forwards to the typed overload, which a subclass can override to open the entry.
        openDetail(activity, (SaleActionConfirmInfo) data);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object listBean) {
        fillStatusView(crmModelView, (ListBean) listBean);
    }

    /**
     * The update time serves as the item id. Two entries updated at the same moment therefore
     * share an id, and a null entry maps to 0.
     */
    @Override
    public long getItemId(Object data) {
        return getUpdateTime((SaleActionConfirmInfo) data);
    }

    /**
     * Any item that is not a ListBean makes the cast throw. A null item casts without error and is
     * then rejected by isSaleActionBean.
     */
    @Override
    public boolean accepts(Object item) {
        return isSaleActionBean((ListBean) item);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    public void openDetail(Activity activity, SaleActionConfirmInfo data) {
    }


    public long getUpdateTime(SaleActionConfirmInfo data) {
        return data == null ? 0L : data.updateTime;
    }

    public String getStageId(SaleActionConfirmInfo data) {
        return data.saleActionStageID;
    }

    public boolean isSaleActionBean(ListBean item) {
        return item != null && item.objectType == ServiceObjectType.SaleAction;
    }

    /**
     * Only an ObjModelTextStatus is filled; any other view is left unchanged. listBean.data must
     * hold a SaleActionConfirmInfo, or the cast throws.
     */
    protected void fillStatusView(CrmModelView crmModelView, ListBean listBean) {
        if (crmModelView instanceof ObjModelTextStatus) {
            SaleActionConfirmInfo saleActionConfirmInfo = (SaleActionConfirmInfo) listBean.data;
            String title = saleActionConfirmInfo.mShowOpportunityName;
            String subTitle;
            // Sized for the two detail rows that cases 2 and 4 build.
            List<CrmModelView> detailValuesList = new ArrayList<>(2);
            ObjModelTextStatus objModelTextStatus = (ObjModelTextStatus) crmModelView;
            // targetOpportunityStatus picks the subtitle wording and the detail rows. Status 3 and
            // any unlisted value add a single customer row through addTextModel. Statuses 2 and 4
            // pass a two-row list to setChildViews.
            switch (saleActionConfirmInfo.targetOpportunityStatus) {
                case 3:
                    subTitle = "在阶段" + saleActionConfirmInfo.saleStageOrder + " " + saleActionConfirmInfo.mShowSaleActionStageName + " 转为 无效";
                    objModelTextStatus.setTitle(title);
                    objModelTextStatus.setAttachTitle(subTitle);
                    objModelTextStatus.addTextModel(objModelTextStatus.getContext(), "客户", saleActionConfirmInfo.mShowCustomerName);
                    break;
                case 2:
                    // Example: saleStageOrder 3 with stage name "Quote" gives "由阶段3 Quote 转为 赢单".
                    // The subtitle is followed by a customer row and an order-number row, and the
                    // order-number row is filled from tradeCode.
                    subTitle = "由阶段" + saleActionConfirmInfo.saleStageOrder + " " + saleActionConfirmInfo.mShowSaleActionStageName + " 转为 赢单";
                    String tradeCode = saleActionConfirmInfo.tradeCode;
                    objModelTextStatus.setTitle(title);
                    objModelTextStatus.setAttachTitle(subTitle);
                    detailValuesList.clear();
                    detailValuesList.add(objModelTextStatus.createModel(objModelTextStatus.getContext(), "客户", saleActionConfirmInfo.mShowCustomerName));
                    detailValuesList.add(objModelTextStatus.createModel(objModelTextStatus.getContext(), "订单编号", tradeCode));
                    objModelTextStatus.setChildViews(detailValuesList);
                    break;
                case 4:
                    subTitle = "在阶段" + saleActionConfirmInfo.saleStageOrder + " " + saleActionConfirmInfo.mShowSaleActionStageName + " 转为 输单";
                    // The second detail row shows this lose-type name under the 输单原因 label.
                    String loseTypeName = saleActionConfirmInfo.mShowLoseTypeName;
                    objModelTextStatus.setTitle(title);
                    objModelTextStatus.setAttachTitle(subTitle);
                    detailValuesList.clear();
                    detailValuesList.add(objModelTextStatus.createModel(objModelTextStatus.getContext(), "客户", saleActionConfirmInfo.mShowCustomerName));
                    detailValuesList.add(objModelTextStatus.createModel(objModelTextStatus.getContext(), "输单原因", loseTypeName));
                    objModelTextStatus.setChildViews(detailValuesList);
                    break;
                default:
                    // The default subtitle names both the source and the target stage: order 2 "A"
                    // moving to order 3 "B" reads "由阶段2 A 进入阶段3 B".
                    subTitle = "由阶段" + saleActionConfirmInfo.saleStageOrder + " " + saleActionConfirmInfo.mShowSaleActionStageName + " 进入阶段" + saleActionConfirmInfo.targetSaleStageOrder + " " + saleActionConfirmInfo.mShowTargetSaleActionStageName;
                    objModelTextStatus.setTitle(title);
                    objModelTextStatus.setAttachTitle(subTitle);
                    objModelTextStatus.addTextModel(objModelTextStatus.getContext(), "客户", saleActionConfirmInfo.mShowCustomerName);
                    break;
            }

        }
    }

    /**
     * The list bean is not used; each call makes a fresh ObjModelTextStatus.
     */
    protected CrmModelView createStatusView(Context context, ListBean listBean) {
        return new ObjModelTextStatus(context);
    }
}
