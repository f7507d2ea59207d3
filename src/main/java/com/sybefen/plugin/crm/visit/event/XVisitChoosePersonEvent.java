/*
 * Carries a person type; the constructor always overwrites the initial zero with its argument.
 */
package com.sybefen.plugin.crm.visit.event;

public class XVisitChoosePersonEvent {
    public int personType = 0;

    public XVisitChoosePersonEvent(int personType){
        this.personType = personType;
    }

}
