/*
 * Defines the view and presenter for a visit detail screen, built on the shared detail contract.
 * The presenter covers refresh, sign-in and sign-out for the visit and for assisting users,
 * assist-visit setup, finishing and removal, editing, reuse and form relations. The view exposes
 * update methods for detail data, sign status, assist sign status and edit state, plus a feedback
 * dialog, a sign-distance dialog and a sign loading indicator. Sign calls take a location result
 * from the location API, and assist sign calls also take the visit itself.
 */
package com.sybefen.plugin.crm.visit.contracts;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.visit.beans.AssistSignStatus;
import com.sybefen.plugin.crm.visit.beans.GetVisitDetailResult;
import com.sybefen.plugin.crm.visit.beans.SignStatus;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitSettingArg;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;

import java.util.ArrayList;
import java.util.List;

public interface VisitDetailContract {
    interface View extends BaseDetailContract.View<Presenter> {

        void updateDetailView(VisitInfo visitInfo, List<AllAuthData> authDataList,
                List<UserDefinedFieldInfo> fieldInfos,
                List<UserDefineFieldDataInfo> fieldDataList,
                VisitExtendBean extendBean);

        void updateSignView(SignStatus signStatus);

        void updateAssistSignView(AssistSignStatus signStatus);

        void showFeedBackDialog();

        void updateEditView(boolean isInAssist);

        void toEditAct(VisitInfo visitInfo, ArrayList<UserDefineFieldDataInfo> fieldDataList);

        void showSignDistanceDialog(double distance, int minDistance);

        void showSignLoading();

        void endSignLoading(boolean bl);

        void checkKuaiXiaoAndSetFrags(GetVisitDetailResult detailResult);
    }

    interface Presenter extends BaseDetailContract.Presenter {
        /**
         * Four independent flags, the last marking a user-initiated refresh; the contract fixes no
         * order or combination among them.
         */
        void refreshDetail(boolean refreshInfo, boolean refreshSecDetail, boolean refreshAuthData, boolean clickRefresh);

        /**
         * Takes the current location result with target latitude and longitude as strings, while
         * the matching dialog receives a double distance and an int minimum.
         */
        void checkLocationDistance(FsLocationResult locationResult, String lat, String lon);

        void signIn(FsLocationResult fsLocationResult);

        void signOut(FsLocationResult fsLocationResult);

        void finish();

        void assistSignIn(FsLocationResult fsLocationResult, VisitInfo visitInfo);

        void assistSignOut(FsLocationResult fsLocationResult, VisitInfo visitInfo);

        void finishAssistVisit(List<String> pickObjIdList, String reason);

        void removeAssistVisit(List<String> pickObjIdList);

        void setAssistVisit(List<String> pickObjIdList, int assistType);

        void edit();

        void reuse(UpdateVisitSettingArg setting);

        void go2InfoPage();

        /**
         * Takes the same three arguments as saveFormRelation: an object type, a list of form ids
         * and a list of related names.
         */
        void updateRepeatVisits(ServiceObjectType objectType, List<String> formIds, List<String> relatedNames);

        void saveFormRelation(ServiceObjectType objectType, List<String> formIds, List<String> relatedNames);
    }
}
