/*
 * Marker context for sending a sale record. It declares no methods.
 */
package com.mibetra.fs.metadata.actions;

public interface ISendSaleRecordContext {
}
