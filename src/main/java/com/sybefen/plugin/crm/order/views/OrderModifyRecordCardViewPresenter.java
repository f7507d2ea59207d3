/*
 * Shows an order's modification history as one card containing a list. The card is an
 * ObjListModelView backed by a shared controller. The controller keys each ModifyLogInfo by its
 * modifyLogID and renders it with OrderModifyRecordViewPresenter. Binding feeds the log list and
 * total count into the card and sets the row dividers. It also wires the "view all" area to open
 * the full record screen for orders. The card yields no extracted result, and the stored callback
 * is never invoked here.
 */
package com.sybefen.plugin.crm.order.views;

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

import java.util.List;

public class OrderModifyRecordCardViewPresenter extends ModelViewPresenter {
    /**
     * One controller instance serves every card view this presenter creates, so all cards share
     * the same row presenters.
     */
    private IModelViewController<ModifyLogInfo, Object> controller = new CustomModelViewController<>(
            new IArgIdProvider() {
                @Override
                public String getId(Object out) {
                    // Rows are identified by their log id.
                    return getLogId((ModifyLogInfo) out);
                }

                public String getLogId(ModifyLogInfo bean) {
                    return bean.modifyLogID;
                }
            });

    private Callback callback;

    @Override
    protected CrmModelView createViewInstance(Context context, Object bean) {
        return createLogView(context, (GetModifyLogListResult) bean);
    }

    @Override
    protected void bindView(CrmModelView obj, Object bean) {
        bindLogs(obj, (GetModifyLogListResult) bean);
    }

    @Override
    protected Object extractResult(CrmModelView view, Object outBean) {
        return createLogExtra(view, (GetModifyLogListResult) outBean);
    }

    @Override
    public boolean accepts(Object o) {
        return canShow((GetModifyLogListResult) o);
    }


    public OrderModifyRecordCardViewPresenter(Callback callback) {
        // Field initializers run before the constructor body, so the controller already exists
        // when the row presenter is registered.
        controller.addViewPresenter(new OrderModifyRecordViewPresenter());
        this.callback = callback;
    }

    /**
     * Every log result is accepted, whatever its contents.
     */
    public boolean canShow(GetModifyLogListResult out) {
        return true;
    }

    protected void bindLogs(final CrmModelView obj, final GetModifyLogListResult out) {
        // Views of any other type are left unbound.
        if (obj instanceof ObjListModelView) {
            List<ModifyLogInfo> modifyLogList = out.modifyLogList;
            ((ObjListModelView) obj).totalCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result's remark is passed to the full-record screen together with the
                    // order type code, so the screen knows which records to load.
                    obj.getContext().startActivity(OrderOrLeadsModifyRecordAct.getIntent(obj.getContext(), out.remark, ServiceObjectType.Order.value));
                }
            });
            ((ObjListModelView) obj).bindData(modifyLogList, "查看全部修改记录", out.totalCount);
            // Dividers are set after bindData, which creates the rows that getModelView(i)
            // indexes. With 3 logs, rows 0 and 1 get a divider and row 2 does not.
            int count = out.modifyLogList.size();
            // every row but the last shows a divider
            for (int i = 0; i < count; i++) {
                if (i < count - 1) {
                    ((ObjListModelView) obj).getModelView(i).setIsShowDivider(true);
                } else {
                    ((ObjListModelView) obj).getModelView(i).setIsShowDivider(false);
                }
            }
        }
    }

    protected CrmModelView createLogView(Context context, GetModifyLogListResult bean) {
        // The card is built around the shared controller, which supplies its rows.
        ObjListModelView modelView = new ObjListModelView(context, controller);
        modelView.setTitle("修改记录");
        // The bottom divider of the whole card is hidden.
        modelView.setBottomDividerVisible(false);
        return modelView;
    }

    protected Object createLogExtra(CrmModelView modelView, GetModifyLogListResult out) {
        // The card returns no extracted result.
        return null;
    }



    public interface Callback {
    }

}
