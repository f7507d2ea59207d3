/*
 * A card for one group of visit or inventory actions, holding the linked relations. The
 * constructor picks a fixed label by type, and the relate and edit flags stay true until auth data
 * overrides them.
 */
package com.sybefen.plugin.crm.visit.visitflow.bean;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;

import java.util.List;

public class VisitFlowActionEntity extends VisitFlowEntity {
    public String label;
    public List<VisitFormRelationInfo> relationInfos;

    public boolean canRelate = true;
    public boolean canEdit = true;

    public VisitFlowActionEntity(VisitFlowType type) {
        super(type);
        if (type == VisitFlowType.ActionInventory) {
            this.label = "\u76d8\u70b9\u52a8\u4f5c";//盘点动作
        } else if (type == VisitFlowType.ActionVisit) {
            this.label = "\u62dc\u8bbf\u52a8\u4f5c";//拜访动作
        }
    }
}
