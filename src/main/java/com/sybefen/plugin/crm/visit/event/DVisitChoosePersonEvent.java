/*
 * Carries a chosen person type as a public int field that defaults to zero.
 */
package com.sybefen.plugin.crm.visit.event;

public class DVisitChoosePersonEvent {
    public int personType;
}
