/*
 * Minimal lead pool reference holding only an ID and a name, read from JSON keys M1 and M2 through
 * the annotated constructor or filled directly after the empty constructor.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LeadsPoolShortEntity {
    @JsonProperty("M1")
    public String SalesCulePoolID;
    @JsonProperty("M2")
    public String Name;

    public LeadsPoolShortEntity(){

    }

    @JsonCreator
    public LeadsPoolShortEntity(@JsonProperty("M1") String salesCulePoolID,
                                @JsonProperty("M2") String name) {
        SalesCulePoolID = salesCulePoolID;
        Name = name;
    }
}
