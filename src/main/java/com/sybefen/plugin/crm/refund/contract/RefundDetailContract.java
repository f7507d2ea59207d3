/*
 * Declares the refund detail screen's view and presenter pair on top of the shared detail
 * contract. The view receives the refund, its field definitions, field values and workflow entries
 * in one update call, and handles showing the edit control, opening the editor and closing. The
 * presenter handles confirm or refuse, starting an edit and partial refreshes.
 */
package com.sybefen.plugin.crm.refund.contract;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

public interface RefundDetailContract {

    interface View extends BaseDetailContract.View<Presenter> {

        /**
         * canEdit travels with the data so the view can render the edit state together with the
         * rest of the detail in the same call.
         */
        void updateDetailUI(TradeRefundInfo refundInfo, List<UserDefinedFieldInfo> fieldInfoList,
                            List<UserDefineFieldDataInfo> userDefineFieldDataInfos, List<WorkFlowDataInfo> workFlowDataInfoList, boolean canEdit);

        void updateEditView(boolean show);

        void go2edit(TradeRefundInfo refundInfo, ArrayList<UserDefineFieldDataInfo> userDefineFieldDataInfos);

        void finishAct();

        void close();
    }

    interface Presenter extends BaseDetailContract.Presenter {

        /**
         * A single method serves both actions; isConfirm picks confirm when true and refuse when
         * false for the refund with refundId.
         */
        void refuseOrConfirmRefund(String refundId, boolean isConfirm);

        void editRefund();

        /**
         * Each flag is separate, so a caller can reload only the fields, data, flow or WM part.
         */
        void refreshDetail(boolean refreshFields, boolean refreshData, boolean refreshFlow,boolean refreshWM);
    }
}
