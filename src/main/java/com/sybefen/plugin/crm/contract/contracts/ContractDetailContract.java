/*
 * Pairs the contract detail view and presenter on top of the shared detail contract, adding
 * contract rendering, editing and review actions.
 */
package com.sybefen.plugin.crm.contract.contracts;

import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitSettingArg;

import java.util.ArrayList;
import java.util.List;

public interface ContractDetailContract {
    interface View extends BaseDetailContract.View<Presenter> {

        /**
         * Renders the contract together with its custom field definitions and the matching field
         * values.
         */
        void updateDetailView(ContractInfo contractInfo, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos);

        /**
         * Takes an ArrayList rather than a List, so callers must supply that concrete type.
         */
        void toEditAct(ContractInfo contractInfo, ArrayList<UserDefineFieldDataInfo> fieldDataInfos);

        void closeView();

        void updateEditView(final boolean overrideData);
    }

    interface Presenter extends BaseDetailContract.Presenter {

        @Override
        void onDiscussChooseResult(Intent data);

        /**
         * Rejection carries the reviewer's comments, while confirm takes none.
         */
        void refuse(String reviewComments);

        void confirm();

        void finish();

        void reuse(UpdateVisitSettingArg updateVisitSettingArg);

        void refreshDetail(boolean fromNet, boolean showLoading, boolean needRecordTab, boolean setPlanFetched);

        void edit();
    }
}
