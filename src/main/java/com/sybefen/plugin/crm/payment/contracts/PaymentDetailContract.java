/*
 * Connects the payment detail screen with its presenter. The presenter refreshes chosen parts of
 * the detail and runs confirm, reject, edit and copy. The view shows the payment with its
 * user-defined fields and workflow data, shows or hides editing, opens the edit screen and closes
 * itself.
 */
package com.sybefen.plugin.crm.payment.contracts;

import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款详情 contract
 */

public interface PaymentDetailContract {

    interface View extends BaseDetailContract.View<Presenter> {
        /**
         * 更新详情面板
         */
        void updateDetailView(TradePaymentInfo tradePaymentInfo, List<UserDefinedFieldInfo> udfs, List<UserDefineFieldDataInfo> valueDatas, List<WorkFlowDataInfo> workFlowDataInfos, boolean isCanUseProductView);

        void updateEditView(boolean isShow);

        void toEditAct(TradePaymentInfo tradePaymentInfo, ArrayList<UserDefineFieldDataInfo> udfsDatas);

        void close();
    }

    interface Presenter extends BaseDetailContract.Presenter {


        /**
         * Each flag names one part of the detail to reload: the payment itself, the user-defined
         * fields, the flow data and the data tied to rights.
         */
        void refreshDetail(boolean isRefreshDetail, boolean isRefreshUdfNeeded, boolean isRefreshFlowData, boolean isRefreshNeededAboutRight);

        void refuse(String reason);

        void confirm();

        void edit();

        void copy();

    }
}
