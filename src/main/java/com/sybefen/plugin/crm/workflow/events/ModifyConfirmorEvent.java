/*
 * Empty event posted after a workflow update succeeds; its type alone carries the signal.
 */
package com.sybefen.plugin.crm.workflow.events;

public class ModifyConfirmorEvent {

    public ModifyConfirmorEvent() {

    }

}
