/*
 * Declares the callbacks a visit flow view implements. One receives object functions and
 * permissions. One receives visit and sign data to redraw the sign steps. One receives all of
 * these together with the action relation lists to rebuild the action cards.
 */
package com.sybefen.plugin.crm.visit.visitflow.contract;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;

import java.util.List;

public interface VisitFlowContract {

    interface View {

        void updateObjectAndAuth(List<ObjectWithFunc> objectWithFuncs, List<AllAuthData> allAuthDatas);

        void updateSignView(VisitInfo visitInfo, VisitExtendBean visitExtendBean);

        void updateVisitAction(VisitInfo visitInfo, VisitExtendBean visitExtendBean, List<ObjectWithFunc> objectWithFuncs, List<AllAuthData> allAuthDatas, GetObjectRelationListsResult getObjectRelationListsResult);
    }

}
