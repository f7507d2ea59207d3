// Stand-in for the host app's FinishEvent: the plug-in's older copy (com.sybefen.plugin.crm.visit.event.FinishEvent) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.event.visit;

/**
 * Has no fields, so only its type tells receivers what happened.
 */
public class FinishEvent {
}
