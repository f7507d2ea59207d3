/*
 * Builds the modification-record card: an ObjListModelView whose rows are drawn by a controller
 * that holds one LeadsModifyRecordViewPresenter and keys each row by its modifyLogID. Binding
 * fills the list with the result's logs and total count. It also makes the total-count area open
 * OrderOrLeadsModifyRecordAct, and it shows a divider under every row except the last. Every
 * result is accepted, and no result is extracted.
 */
package com.sybefen.plugin.crm.leads.view;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;
import com.sybefen.plugin.crm.leads.beans.ModifyLogInfo;
import com.sybefen.plugin.crm.order.OrderOrLeadsModifyRecordAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;

public class LeadsModifyRecordCardViewPresenter extends ModelViewPresenter {
    /**
     * One controller, created with this presenter and passed to every card view it creates. Its ID
     * provider casts each row argument to ModifyLogInfo.
     */
    private IModelViewController<ModifyLogInfo, Object> controller = new CustomModelViewController<ModifyLogInfo, Object>(new IArgIdProvider() {
        @Override
        public String getId(Object arg) {
            return getModifyLogId((ModifyLogInfo) arg);
        }

        public String getModifyLogId(ModifyLogInfo item) {
            return item.modifyLogID;
        }
    });

    public LeadsModifyRecordCardViewPresenter() {
        // Registers the row presenter so the controller can draw each ModifyLogInfo.
        controller.addViewPresenter(new LeadsModifyRecordViewPresenter());
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object item) {
        return createCardView(context, (GetModifyLogListResult) item);
    }

    @Override
    protected void bindView(CrmModelView view, Object item) {
        bindCardView(view, (GetModifyLogListResult) item);
    }

    @Override
    public boolean accepts(Object arg) {
        return canShow((GetModifyLogListResult) arg);
    }

    @Override
    protected Object extractResult(CrmModelView view, Object item) {
        return resolveCardResult(view, (GetModifyLogListResult) item);
    }


    protected CrmModelView createCardView(Context context, GetModifyLogListResult arg) {
        ObjListModelView view = new ObjListModelView(context, controller);
        view.setTitle("修改记录");
        // The card's own bottom divider is hidden.
        view.setBottomDividerVisible(false);
        return view;
    }

    protected void bindCardView(CrmModelView view, GetModifyLogListResult item) {
        // A null result or a view of another type leaves the card unbound.
        if (view instanceof ObjListModelView && item != null) {
            ((ObjListModelView) view).bindData(item.modifyLogList, "查看全部修改记录", item.totalCount);
            ((ObjListModelView) view).totalCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the result's remark and the SalesClue type value to the full record
                    // screen.
                    view.getContext().startActivity(OrderOrLeadsModifyRecordAct.getIntent(view.getContext(), item.remark, ServiceObjectType.SalesClue.value));
                }
            });
            // Divider loop: with 3 logs, rows 0 and 1 show a divider and row 2 does not. An empty
            // list skips the loop.
            int size = item.modifyLogList.size();
            for (int index = 0; index < size; index++) {
                if (index < size - 1) {
                    ((ObjListModelView) view).getModelView(index).setIsShowDivider(true);
                } else {
                    ((ObjListModelView) view).getModelView(index).setIsShowDivider(false);
                }
            }
        }
    }

    protected Object resolveCardResult(CrmModelView view, GetModifyLogListResult item) {
        return null;
    }

    public boolean canShow(GetModifyLogListResult arg) {
        return true;
    }
}
