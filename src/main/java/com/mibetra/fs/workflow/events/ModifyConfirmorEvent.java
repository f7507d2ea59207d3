/*
 * Has no fields, so the type alone is the whole message.
 */
package com.mibetra.fs.workflow.events;

public class ModifyConfirmorEvent {
}
