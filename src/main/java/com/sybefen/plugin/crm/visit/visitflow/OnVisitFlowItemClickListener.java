/*
 * Callbacks for user actions on a visit's flow screen: relocating, signing in or out, adding,
 * editing or batch-editing linked actions, and completing the visit. The visit flow fragment
 * implements all of them.
 */
package com.sybefen.plugin.crm.visit.visitflow;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowActionEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowType;

public interface OnVisitFlowItemClickListener {
    void changeLocation(VisitFlowType visitFlowType);
    void signIn();
    void signOut();

    void batchEditAction(VisitFlowActionEntity relationInfo);
    void addAction(VisitFlowActionEntity visitFlowType);
    void editAction(VisitFlowType visitFlowType,VisitFormRelationInfo relationInfo);
    void completeVisit();
}
