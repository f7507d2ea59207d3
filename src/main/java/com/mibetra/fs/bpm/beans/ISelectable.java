/*
 * Marker interface with no methods, implemented by MAvailableWorkflow.
 */
package com.mibetra.fs.bpm.beans;

public interface ISelectable {
}
