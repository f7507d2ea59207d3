/*
 * Defines the presenter and view roles of the bill detail screen, extending the shared detail
 * contract. The presenter reloads the bill, using four flags to choose whether custom fields,
 * their values, workflow data and permissions are fetched. It also handles the confirm, refuse,
 * add and edit actions. The view renders loaded data through updateUI, opens the edit screen with
 * the bill and its field values, refreshes after editing and can close itself.
 */
package com.sybefen.plugin.crm.bill.contract;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的单据
 */
public interface BillDetailContract {

    /**
     * edit and onEdit carry the same label here, and the contract does not fix how they differ, so
     * check the implementation before calling either.
     */
    interface Presenter extends BaseDetailContract.Presenter {

        /**
         * 编辑
         */
        void edit();

        /**
         * 新建
         */
        void onAdd();

        /**
         * 编辑
         */
        void onEdit();

        /**
         * 刷新详情页
         *
         * @param needUserDefinedFields  自定义字段
         * @param needUserDefinedFieldDatas 自定义字段数据
         * @param needWorkFlowDatas 工作流
         * @param needAuth 权限
         */
        void refreshDetail(boolean needUserDefinedFields, boolean needUserDefinedFieldDatas, boolean needWorkFlowDatas, boolean needAuth);

        /**
         * 获取单据ID
         */
        String getBillId();

        /**
         * Confirm and refuse take the bill ID as an argument rather than reading it through
         * getBillId.
         */
        void confirmBill(String billId);

        void refuseBill(String billId);
    }

    /**
     * toEditAct takes a concrete ArrayList rather than a List, so callers must pass that type.
     */
    interface View extends BaseDetailContract.View<Presenter> {

        /**
         * 更新UI
         *
         * @param tradeBillInfo              单据信息
         * @param userDefinedFieldInfos      自定义字段
         * @param userDefineFieldDataInfos   自定义字段数据
         * @param workFlowDataInfos          工作流
         * @param allAuthDataArrayList       权限数据
         */
        void updateUI(TradeBillInfo tradeBillInfo,
                      List<UserDefinedFieldInfo> userDefinedFieldInfos,
                      List<UserDefineFieldDataInfo> userDefineFieldDataInfos,
                      List<WorkFlowDataInfo> workFlowDataInfos,
                      List<AllAuthData> allAuthDataArrayList);

        /**
         * 请求成功后跳转到编辑页
         *
         * @param tradeBillInfo              单据信息
         * @param userDefineFieldDataInfos   自定义字段数据信息
         */
        void toEditAct(TradeBillInfo tradeBillInfo, ArrayList<UserDefineFieldDataInfo> userDefineFieldDataInfos);

        /**
         * 编辑回来后更新
         */
        void updateEditView(boolean updateServer);
        void close();
    }
}
