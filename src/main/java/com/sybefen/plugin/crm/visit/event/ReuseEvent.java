/*
 * Has no fields; its type alone carries the reuse signal.
 */
package com.sybefen.plugin.crm.visit.event;

public class ReuseEvent {
}
