/*
 * Event with no fields; its type alone is the signal.
 */
package com.sybefen.plugin.crm.relationobj.events;

public class UnRelationMenuEvent {
}
