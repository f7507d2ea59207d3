/*
 * The kinds of flow step, each with a stable integer code used as the adapter view type.
 * getVisitFlowType scans the values for a code and returns Unknown for any code that matches none,
 * such as 7.
 */
package com.sybefen.plugin.crm.visit.visitflow.bean;

public enum VisitFlowType {

    Unknown(0),
    SignIn(1),
    SignOut(2),
    ActionVisit(3),
    ActionInventory(4);
    ;
    public int type;

    VisitFlowType(int type) {
        this.type = type;
    }

    public static VisitFlowType getVisitFlowType(int typeInt) {
        for (VisitFlowType visitFlowType : VisitFlowType.values()) {
            if (visitFlowType.type == typeInt) {
                return visitFlowType;
            }
        }
        return VisitFlowType.Unknown;
    }

}
