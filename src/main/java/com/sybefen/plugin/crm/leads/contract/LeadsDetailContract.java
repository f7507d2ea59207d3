/*
 * Defines the presenter and view for a lead's detail screen: the presenter takes one call per menu
 * action plus a refresh and an activity-result hook, and the view receives the lead, its field
 * definitions, grouped field data and authority data in one update.
 */
package com.sybefen.plugin.crm.leads.contract;

import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public interface LeadsDetailContract {
    interface Presenter extends BaseDetailContract.Presenter{
        void onAssign();
        void onRecycle();
        void onTransfer();
        void onTransferLead();
        void onEdit();
        void onReceive();
        void onReturn();
        void onAdd();
        void onFollowing();
        void onInvalid();
        void refreshDetail(boolean needG_MAIN, boolean needG_ALL, boolean needG_AUTH, boolean otherData);
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends BaseDetailContract.View<Presenter>{
        void updateDetailView(LeadsEntity detailInfo, List<UserDefinedFieldInfo> detailData,
                              List<UserDefineFieldDataInfo> orderActionGroupDatas, List<AllAuthData> allData);
        /**
         * Takes a variable number of flags, so a call may pass none.
         */
        void setTabShowSettings(boolean... settings);
    }
}
