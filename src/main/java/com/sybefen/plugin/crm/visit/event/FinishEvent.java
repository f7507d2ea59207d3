/*
 * Empty class carrying no data; its type alone is the signal.
 */
package com.sybefen.plugin.crm.visit.event;

public class FinishEvent {
}
