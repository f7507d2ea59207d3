/*
 * A sign-in or sign-out card: whether it is done, when and where it happened, and whether signing
 * is allowed now.
 */
package com.sybefen.plugin.crm.visit.visitflow.bean;

public class VisitFlowSignEntity extends VisitFlowEntity {


    public boolean isDone;

    public long time;
    public String address;

    public boolean canSign;

    public VisitFlowSignEntity(VisitFlowType type) {
        super(type);
    }
}
