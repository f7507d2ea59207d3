/*
 * Declares a callback interface with no methods, so implementing it requires nothing.
 */
package com.mibetra.fs.metadata.config.contract.filecallback;

public interface FileUploadCallback {
}
