/*
 * Presents the modify-record card of a detail page as an ObjListModelView whose rows come from a
 * GetLogListForMobileResult. Each LogInfo is rendered by a ModifyRecordViewPresenter registered in
 * the private controller, which the list view receives at creation. After binding, tapping the
 * total-count area opens ModifyRecordAct for the DetailBean given to the constructor.
 */
package com.sybefen.plugin.crm.commondetail.viewpresenters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.beans.LogInfo;
import com.sybefen.plugin.crm.common_view.ModifyRecordAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;

import java.util.List;

public class ModifyRecordCardViewPresenter extends ModelViewPresenter {

    /**
     * Kept only to build the intent when the total-count area is tapped.
     */
    private DetailBean detailBean;


    public ModifyRecordCardViewPresenter(DetailBean detailBean) {
        // Field initializers run before this constructor body, so controller already exists here.
        controller.addViewPresenter(new ModifyRecordViewPresenter());
        this.detailBean = detailBean;
    }

    /**
     * Rows are identified by LogInfo.getLogID(), and any object of another type makes getId throw
     * ClassCastException.
     */
    private IModelViewController<LogInfo, Object> controller = new CustomModelViewController<>(new IArgIdProvider() {
        @Override
        public String getId(Object objData) {
            return getLogId((LogInfo) objData);
        }

        public String getLogId(LogInfo logInfo) {
            return logInfo.getLogID();
        }
    });

    @Override
    protected CrmModelView createViewInstance(Context context, Object result) {
        return createLogListView(context, (GetLogListForMobileResult) result);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object data) {
        bindLogList(modelView, (GetLogListForMobileResult) data);
    }

    @Override
    protected Object extractResult(CrmModelView modelView, Object data) {

        return buildLogExtra(modelView, (GetLogListForMobileResult) data);
    }


    @Override
    public boolean accepts(Object data) {
        // The cast runs before shouldShow, so data of another type throws ClassCastException. With
        // the default shouldShow, every result is accepted, null included.
        return shouldShow((GetLogListForMobileResult) data);
    }


    public boolean shouldShow(GetLogListForMobileResult getLogListForMobileResult) {
        return true;
    }

    protected void bindLogList(CrmModelView modelView, GetLogListForMobileResult getLogListForMobileResult) {
        // 修改记录
        if (modelView instanceof ObjListModelView && getLogListForMobileResult != null) {
            ObjListModelView logListView = (ObjListModelView) modelView;
            // A null list skips binding and the click listener, and the divider loop below then
            // runs zero times.
            List<LogInfo> infoList = getLogListForMobileResult.getModifyLogList();
            if (infoList != null) {
                // Binds the rows, a fixed label and the result's total count.
                logListView.bindData(infoList, "\u67e5\u770b\u5168\u90e8\u4fee\u6539\u8bb0\u5f55", getLogListForMobileResult.getTotalCount());
                // A new listener replaces the previous one on every bind.
                logListView.totalCountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modelView.getContext()
                                .startActivity(ModifyRecordAct.getIntent(modelView.getContext(), detailBean));
                    }
                });
            }

            //动态创建的view数量
            int trueIndex = infoList == null ? 0 : infoList.size();

            // Shows a divider under every row but the last. For 3 logs, rows 0 and 1 show one and
            // row 2 does not. It assumes bindData created at least as many rows as the list holds.
            for (int i = 0; i < trueIndex; i++) {
                if (i < trueIndex - 1) {
                    logListView.getModelView(i).setIsShowDivider(true);
                } else {
                    logListView.getModelView(i).setIsShowDivider(false);
                }
            }
        }
    }

    protected CrmModelView createLogListView(Context context, GetLogListForMobileResult getLogListForMobileResult) {
        // The result argument is unused, so the card looks the same for any result. Passing
        // controller is what ties the row presenter to this list.
        ObjListModelView objListModelView = new ObjListModelView(context, controller);
        objListModelView.setTitle("\u4fee\u6539\u8bb0\u5f55");
        objListModelView.tagText.setBackgroundColor(Color.parseColor("#FFAC38"));
        objListModelView.setBottomDividerVisible(false);
        return objListModelView;
    }

    protected Object buildLogExtra(CrmModelView modelView, GetLogListForMobileResult getLogListForMobileResult) {
        return null;
    }

}
