/*
 * Carries the id of a newly added record for AddBridgeAct to return.
 */
package com.sybefen.plugin.crm.metadata.addbridge;

public class AddThenJumpDetailEvent {
    public String recordId;
}
