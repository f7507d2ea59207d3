/*
 * The base row item for the flow list, carrying its kind and progress.
 */
package com.sybefen.plugin.crm.visit.visitflow.bean;

public class VisitFlowEntity {
    public VisitFlowStatusType status;
    public VisitFlowType type;

    public VisitFlowEntity(VisitFlowType type) {
        this.type = type;
    }

}
