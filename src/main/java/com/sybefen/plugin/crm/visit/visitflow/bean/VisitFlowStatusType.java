/*
 * The progress of a flow step: finished, partly finished or not begun.
 */
package com.sybefen.plugin.crm.visit.visitflow.bean;

public enum VisitFlowStatusType {

    Completed,
    InProgress,
    NotStarted
}
