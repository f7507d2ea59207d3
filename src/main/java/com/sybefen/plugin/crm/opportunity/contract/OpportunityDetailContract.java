/*
 * Declares the view-presenter pair for the opportunity detail screen on top of the base detail
 * contract. The view receives an opportunity with its user-defined field definitions and values,
 * can toggle editing, close, or open editing with the values passed as an ArrayList. The presenter
 * exposes authority data, editing and stage changes. For separate before-sale and after-sale
 * stages it offers matching can-checks and actions to change, edit and view lists, plus whether
 * each panel is shown.
 */
package com.sybefen.plugin.crm.opportunity.contract;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：商机详情界面的契约管理器
 * <p>
 */
public interface OpportunityDetailContract {

    interface View extends BaseDetailContract.View<Presenter> {
        void updateDetailView(OpportunityInfo opportunityInfo, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos);

        void closeView();

        void updateEditView(boolean canEdit);

        void toEditAct(OpportunityInfo opportunityInfo, ArrayList<UserDefineFieldDataInfo> fieldDataInfos);
    }

    interface Presenter extends BaseDetailContract.Presenter {
        List<AllAuthData> getAuthList();

        void edit();

        void changeStage(OpportunityInfo opportunityInfo);

        /**
         * The four flags are separate parameters, so a caller can ask for any mix of authority,
         * base, field and user-defined field refreshes.
         */
        void getDetailInfo(boolean isRefreshAuthority, boolean refreshBase, boolean refreshFieldsInfo, boolean refreshUserDefinedFieldInfo);

        // 是否展示售前信息面板
        boolean isShowSaleBeforePanel();

        void changeSaleAction();

        boolean canChangeSaleBeforeStage();

        boolean canChangeSaleAfterStage();

        void changeSaleBeforeStage();

        void changeSaleAfterStage();

        boolean canEditSaleAfterStage();

        boolean canEditSaleBeforeStage();

        void editSaleAfterStage();

        void editSaleBeforeStage();

        boolean canViewSaleBeforeList();

        void viewSaleBeforeList();

        boolean canViewSaleAfterList();

        void viewSaleAfterList();

        void setSaleActionStatus(OpportunityStatus detailInfo, int value, String key);

        boolean isShowSaleAfterPanel();

        void ChangeSaleActionByServer(String data, String notifyType);
    }
}
