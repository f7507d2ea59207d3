/*
 * Implemented by model views that can hand over their remote-calculation adapter; views without it
 * are skipped when relations are walked.
 */
package com.mibetra.fs.metadata.modify.remote_calculate;

public interface IGetRemoteCalculate {
    IRemoteCalculable getRemoteCalculable();
}
