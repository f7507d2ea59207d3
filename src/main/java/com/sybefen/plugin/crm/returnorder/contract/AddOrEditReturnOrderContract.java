/*
 * Declares the presenter and view pair for adding or editing a return order, adding a workflow
 * section to the custom-field add/edit contract. The presenter decides whether a workflow is used
 * and fetches its definition, and the view shows or hides the flow area and supplies the field
 * data.
 */
package com.sybefen.plugin.crm.returnorder.contract;

import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

import java.util.List;

public interface AddOrEditReturnOrderContract {
    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

        BasicSettingHelper.OrderRule getOrderRule();

        /**
         * The result is delivered to the view through setWorkFlowDefinitionInfo rather than
         * returned.
         */
        void getWorkFlowDefinitionInfo();

        void setIsUserDefineWorkFlow(boolean userDefineWorkFlow);
    }

    interface View extends BaseUserDefinedAddOrEditContract.View {
        void setWorkFlowDefinitionInfo(WorkFlowInfo workFlowInfo);

        void combineData(List<UserDefineFieldDataListInfo> list);

        List<UserDefineFieldDataListInfo> getUserDefineFieldDataListInfos();

        List<UserDefineFieldDataInfo> getExpandDataInfos();

        WorkFlowInfo getWorkFlowInfo();

        void showFlow(boolean isShow);

    }
}
