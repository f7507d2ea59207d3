/*
 * Contract for the screen that links or unlinks related records. The presenter takes source type,
 * target type, source id and target ids. The view exposes a loading indicator, a refresh, switches
 * between edit and look modes, and finish.
 */
package com.sybefen.plugin.crm.relationobj.contract;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

import java.util.List;

public interface UnRelationObjContract {
    interface View extends BaseView<Presenter> {

        void showLoading();

        void dismissLoading();

        void refreshObjs();

        void toEditTypeView();

        void toLookTypeView();

        void finish();
    }

    interface Presenter extends BasePresenter {
        /**
         * Removes the links between the source record and each id in dataIds.
         */
        void unRelationObjs(ServiceObjectType sourceObjType, ServiceObjectType objectType, String sourceDataId, List<String> dataIds);

        /**
         * Adds links between the source record and each id in dataIds.
         */
        void relationObjs(ServiceObjectType sourceObjType, ServiceObjectType objectType, String sourceDataId, List<String> dataIds);
    }
}
