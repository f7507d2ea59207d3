/*
 * Defines the presenter and view roles of the customer detail screen, plus a value holder for
 * which tabs to show. The presenter exposes the customer actions and the refresh entry point,
 * while the view receives detail, confirmation, account-tab and tab-setting updates.
 */
package com.sybefen.plugin.crm.customer.detail.contracts;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public interface CustomerDetailContract {
    interface Presenter extends BaseDetailContract.Presenter {
        /**
         * The detail fragment calls this each time base detail binding finishes, and passes none
         * of the bound data on.
         */
        void go2InfoPage();

        /**
         * The detail always reloads; the flags add the component cards, the related objects and the
         * change log, and showErrorBanner sets how a failure shows. Callers pass any combination.
         */
        void refreshDetailInfos(boolean refreshComponents, boolean refreshRelatedObjs, boolean refreshOtherInfos, boolean showErrorBanner);

        void edit();

        void copy();

        void assign();

        void transfer();

        void receive();

        void recycle();

        void lookUpCustomerLoaction();

        void updateConfirmView();

        /**
         * The fragment's confirmation flow wires confirm, reject and changeConfirmPerson to its
         * three button listeners.
         */
        void confirm();

        void reject();

        void changeConfirmPerson();

        void dealWith();

        List<AllAuthData> getAuthList();

        void returnBack();

        void delay();

        void changeOwnerStep2(int employeeId, int departId, List<Integer> stockIds, int dataType, List<String> details);
    }

    interface View extends BaseDetailContract.View<Presenter> {
        void toEditAct(CustomerOverviewInfo customerOverviewInfo, ArrayList<UserDefineFieldDataInfo> userDefineFieldDataInfos);

        void updateEditView(boolean enableEdit);

        /**
         * Takes the same three values as the fragment's updateConfirmFlow, where the confirm area
         * shows only when confirmStatus is 1 and showConfirmBtn is true.
         */
        void updateConfirmView(int confirmStatus, boolean showConfirmBtn, boolean showRejectBtn);

        void updateDetailView(CustomerOverviewInfo customerOverviewInfo, List<UserDefinedFieldInfo> userDefinedFieldInfos, List<UserDefineFieldDataInfo> userDefineFieldDataInfos, List<ObjectWithFunc> objectWithFuncs);

        void closeView();

        void updateCustomerAccountTabInfo(ObjectDescribe data, ObjectData objectData, Layout layout);

        void updateTabShowSettings(TabShowSetting tabShowSetting);

        void jumpToOpinionWrite(ApproveNodeData nodeData, ApproveNodeStatus approveNodeStatus, TriggerType writeAction);
    }

    /**
     * Holds four independent visibility flags, all public and mutable, so a setting compared
     * earlier can change afterwards.
     */
    class TabShowSetting {
        public boolean showTabA;
        public boolean showTabB;
        public boolean showTabC;
        public boolean showTabD;

        public TabShowSetting(boolean showTabA, boolean showTabB, boolean showTabC, boolean showTabD) {
            this.showTabA = showTabA;
            this.showTabB = showTabB;
            this.showTabC = showTabC;
            this.showTabD = showTabD;
        }

        /**
         * Equal only to another object of exactly this class with all four flags matching; because
         * of the getClass check, a subclass instance with the same flags compares unequal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            TabShowSetting tabShowSetting = (TabShowSetting) other;
            return showTabA == tabShowSetting.showTabA && showTabB == tabShowSetting.showTabB && showTabC == tabShowSetting.showTabC && showTabD == tabShowSetting.showTabD;
        }
    }
}
