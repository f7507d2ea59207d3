/*
 * Declares the view and presenter pair for a marketing-event detail screen on top of the shared
 * detail contract. The presenter takes user actions (edit, confirm, finish, refuse with a reason,
 * reuse with visit settings, and state change) and a four-flag refresh. The view receives the
 * loaded event with its custom field definitions and values, an editability flag, and a request to
 * open the editor.
 */
package com.sybefen.plugin.crm.marketingevent.contracts;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitSettingArg;

import java.util.ArrayList;
import java.util.List;

public interface MarketingEventDetailContract {

    interface View extends BaseDetailContract.View<Presenter> {
        void updateDetailView(MarketingEventInfo detailData, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> dataInfos);

        void updateEditView(boolean canEdit);

        void toEditAct(MarketingEventInfo detailData, ArrayList<UserDefineFieldDataInfo> dataInfos);
    }

    interface Presenter extends BaseDetailContract.Presenter {
        void refreshDetail(boolean baseInfo, boolean checkEditable, boolean fieldInfo, boolean dataInfo);

        void edit();

        void confirm();

        void finish();

        void refuse(String reason);

        void reuse(UpdateVisitSettingArg updateVisitSetting);

        void onUpdateState();
    }
}
